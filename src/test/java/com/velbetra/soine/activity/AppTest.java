package com.velbetra.soine.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Starts the app at its title screen, as a user does; the host tells the media player what the sounds are. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	protected final List<ShadowMediaPlayer> players = new ArrayList<>();
	protected TitleActivity title;

	@Before
	public void startApp() {
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(100, 0));
		ShadowMediaPlayer.setCreateListener((mp, shadow) -> players.add(shadow));
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		title = Robolectric.buildActivity(TitleActivity.class).setup().get();
	}

	/** Opens the screen that from asked for last, checking its class. */
	protected <T extends Activity> T open(Activity from, Class<T> type) {
		Intent i = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), i.getComponent().getClassName());
		return Robolectric.buildActivity(type, i).setup().get();
	}

	protected void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	protected int lastVoice() {
		return players.get(players.size() - 1).getSourceResId();
	}
}
