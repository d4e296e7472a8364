/*
 * Base for the app's Robolectric tests: before each test it sets the media and AsyncTask hooks,
 * builds TitleActivity and collects every ShadowMediaPlayer created, so tests can read the last
 * voice. The helpers press the title's buttons, open the screen the press asked for from the next
 * started Intent, and run the main looper until a condition holds.
 */
package com.velbetra.soine.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.velbetra.soine.R;
import com.velbetra.soine.container.SelectCharasContainer;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import twitterapi.TwitterApiStub;

/**
 * Starts the app at its title screen, as a user does. The host's part: the media player is told
 * that every sound lasts 100 ms, AsyncTasks run at once, and twitter4j talks to the stand-in API.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	/**
	 * Filled by the create listener in creation order, so the last entry is the latest player.
	 */
	protected final List<ShadowMediaPlayer> players = new ArrayList<>();
	protected TitleActivity title;

	@Before
	public void startApp() throws Exception {
		TwitterApiStub.start();
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(100, 0));
		ShadowMediaPlayer.setCreateListener((mp, shadow) -> players.add(shadow));
		// AsyncTasks run at once on the calling thread, so their results exist when the triggering
		// call returns.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		title = Robolectric.buildActivity(TitleActivity.class).setup().get();
	}

	/** Opens the screen that from asked for last, checking its class. */
	protected <T extends Activity> T open(Activity from, Class<T> type) {
		// getNextStartedActivity consumes the Intent, so each request can be opened once; if
		// nothing was started it is null and the next line throws NullPointerException.
		Intent i = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), i.getComponent().getClassName());
		// The Intent is passed on, so the new screen receives its extras.
		return Robolectric.buildActivity(type, i).setup().get();
	}

	protected CharaSelectActivity select() {
		title.findViewById(R.id.btn_start).performClick();
		return open(title, CharaSelectActivity.class);
	}

	protected MenuActivity menu() {
		title.findViewById(R.id.btn_menu).performClick();
		return open(title, MenuActivity.class);
	}

	protected SelectCharasContainer row(Activity select, int i) {
		return (SelectCharasContainer) ((ViewGroup) select.findViewById(R.id.ll_charas_container)).getChildAt(i);
	}

	/** Runs the main thread until done holds; the app's Timer threads run on their own. */
	protected void waitFor(BooleanSupplier done) throws InterruptedException {
		// Up to 250 rounds of 20 ms, about 5 s of real time, each running whatever is due on the
		// main looper; the final assert fails the test if done still does not hold.
		for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
			Thread.sleep(20);
			idle(0);
		}
		assertTrue(done.getAsBoolean());
	}

	protected void idle(long ms) {
		// Advances the paused main looper's clock by ms and runs what falls due; idle(0) runs only
		// what is due now.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	protected int lastVoice() {
		// Throws IndexOutOfBoundsException when no player was created yet.
		return players.get(players.size() - 1).getSourceResId();
	}
}
