/*
 * Drives PlayActivity for "Ryu" by sending built MotionEvents to its picture view and
 * accelerometer events to the activity, then checks which voice played. voice() gives the expected
 * sound for a key of the form "action ordinal-band-time", so each test turns a gesture into a key
 * and compares the two. All touches share the clock field, so event times only move forward and
 * the spacing between touches decides whether taps join into one gesture. Other tests cover the
 * time-of-day bucket, shake series, leaving the screen mid-series and the results the select
 * screen gets back.
 */
package com.velbetra.soine.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Sensor;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.velbetra.soine.R;
import com.velbetra.soine.data.ActionManager;
import com.velbetra.soine.data.ActionManager.ACTION;
import com.velbetra.soine.data.SoineCharacter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.util.Calendar;

public class PlayTest extends AppTest {
	private PlayActivity play;
	private View picture;
	/**
	 * Fake event time in ms. Each touch adds 1000 before its down event, so it starts after the
	 * previous touch ended.
	 */
	private long clock = 10000;

	private void openRyu() {
		play = Robolectric.buildActivity(PlayActivity.class, new Intent().putExtra("chara", "Ryu")).setup().get();
		picture = play.findViewById(R.id.img_chara);
	}

	/**
	 * The current time bucket: 0 from 6:00 to 17:59 and 1 otherwise, as morningRunsFromSixToSixPm
	 * checks.
	 */
	private static int time() {
		return ActionManager.getTime(Calendar.getInstance()).ordinal();
	}

	/**
	 * Index 1 of the ids that SoineCharacter gives for the key, here used as the voice resource to
	 * expect.
	 */
	private static int voice(String key) {
		return new SoineCharacter("Ryu").getResourceId(key)[1];
	}

	/**
	 * Builds one event at the current clock with `fingers` pointers, ids 0 upward. Each pointer is
	 * 30 px right of the previous one on the same y, so the second finger lands at x 80.
	 */
	private void send(int action, long down, int fingers, float x, float y) {
		MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[fingers];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[fingers];
		for (int i = 0; i < fingers; i++) {
			props[i] = new MotionEvent.PointerProperties();
			props[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = x + 30 * i;
			coords[i].y = y;
		}
		picture.dispatchTouchEvent(MotionEvent.obtain(down, clock, action, fingers, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
	}

	/**
	 * One touch held for hold ms, lifted (dx, dy) away; the finger sends its moves in ten even steps,
	 * the last one lifting it: over the hold, or for a flick all in 10 ms after it.
	 */
	private void touch(int fingers, long hold, float y, float dx, float dy, boolean flick) {
		long down = clock += 1000;
		send(MotionEvent.ACTION_DOWN, down, 1, 50, y);
		// The pointer index 1 is shifted into the action, so the view sees a second finger going
		// down at x 80.
		if (fingers == 2) send(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), down, 2, 50, y);
		if (flick) clock += hold;
		for (int step = 1; step <= 10; step++) {
			// For a normal touch the hold is spread over the ten steps. A hold of 900 gives 90 ms
			// per step, and 40 gives 4; integer division drops any remainder.
			clock += flick ? 1 : hold / 10;
			// Step k moves the finger k tenths of the way, so the up event lands at the full
			// offset. A flick with dx 300 is at x 80 after step 1 and lifts at x 350.
			send(step < 10 ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP, down, 1, 50 + dx * step / 10, y + dy * step / 10);
		}
	}

	@Test
	public void tapOnPicturePlaysShowsAndReleasesTheLine() throws Exception {
		CharaSelectActivity select = select();
		row(select, 0).getImage().performClick();
		waitFor(() -> shadowOf(select).peekNextStartedActivity() != null);
		play = open(select, PlayActivity.class);
		picture = play.findViewById(R.id.img_chara);
		touch(1, 40, 5, 0, 0, false);
		idle(500);

		// The collection entry for this line is 176 plus the time bucket, so it is 176 in the
		// morning bucket.
		int entry = 176 + time();
		assertEquals(voice("0-0-" + time()), lastVoice());
		assertEquals("Ryu " + time() + " line", ((TextView) play.findViewById(R.id.txt_line)).getText().toString());
		assertEquals("true", CollectionManager.getInstance().getDoRelease(entry));
		assertEquals("true", play.getSharedPreferences("collection", 0).getString(entry + "", ""));
		CollectionActivity list = Robolectric.buildActivity(CollectionActivity.class, new Intent().putExtra("chara", "Ryu")).setup().get();
		// The collection screen for Ryu then shows "1" on its back button, counting the line just
		// released.
		assertEquals("1", ((TextView) list.findViewById(R.id.btn_back)).getText().toString());
	}

	@Test
	public void tapPointIsTheFifthOfThePictureTouched() {
		openRyu();
		for (int band = 0; band < 5; band++) {
			// Touches the middle of each fifth of the picture's height. With a height of 500, band
			// 2 is touched at y 250 and expects key "0-2-<time>".
			touch(1, 40, (band + 0.5f) * picture.getHeight() / 5, 0, 0, false);
			idle(500);
			assertEquals(voice("0-" + band + "-" + time()), lastVoice());
		}
	}

	@Test
	public void morningRunsFromSixToSixPm() {
		Calendar c = Calendar.getInstance();
		// Each row is hour, minute and expected ordinal, covering both edges of the 6:00 to 18:00
		// bucket and midnight.
		int[][] hourMinuteTime = {{5, 59, 1}, {6, 0, 0}, {17, 59, 0}, {18, 0, 1}, {0, 0, 1}};
		for (int[] h : hourMinuteTime) {
			c.set(Calendar.HOUR_OF_DAY, h[0]);
			c.set(Calendar.MINUTE, h[1]);
			assertEquals(h[2], ActionManager.getTime(c).ordinal());
		}
	}

	@Test
	public void eachGesturePlaysItsAction() {
		openRyu();
		Object[][] cases = { // taps, fingers, hold, dx, dy, flick, action
				{1, 1, 40L, 0f, 0f, false, ACTION.SINGLE}, {2, 1, 40L, 0f, 0f, false, ACTION.DT},
				{3, 1, 40L, 0f, 0f, false, ACTION.DT_3}, {1, 1, 900L, 0f, 0f, false, ACTION.LT},
				{1, 1, 500L, 200f, 0f, false, ACTION.S_3}, {1, 2, 40L, 0f, 0f, false, ACTION.F_2},
				{2, 2, 40L, 0f, 0f, false, ACTION.F_2DT}, {1, 2, 900L, 0f, 0f, false, ACTION.F_2LT},
				{1, 1, 40L, 300f, 0f, true, ACTION.SW_RIGHT}, {1, 1, 40L, -300f, 0f, true, ACTION.SW_LEFT},
				{1, 1, 40L, 0f, 300f, true, ACTION.SW_DOWN}, {1, 1, 40L, 0f, -300f, true, ACTION.SW_UP}};
		for (Object[] c : cases) {
			for (int tap = 0; tap < (int) c[0]; tap++) {
				touch((int) c[1], (long) c[2], 5, (float) c[3], (float) c[4], (boolean) c[5]);
				// Pulls the next tap back toward this one. With a hold of 40, the next down comes
				// 100 ms after this lift, so repeated taps count as one double or triple tap. The
				// idle(500) after the inner loop keeps cases apart.
				clock -= 900;
			}
			idle(500);
			ACTION a = (ACTION) c[6];
			// Swipes have a key without the time bucket ("-0-0"), while every other action carries
			// the current bucket.
			String key = a.ordinal() + (a.name().startsWith("SW_") ? "-0-0" : "-0-" + time());
			assertEquals(key, voice(key), lastVoice());
		}
	}

	@Test
	public void shakesInARowPlayShakeAndTheSpecials() {
		openRyu();
		ACTION[] series = {ACTION.SHAKE, ACTION.SPECIAL2, ACTION.SPECIAL3, ACTION.SPECIAL4};
		for (int n = 1; n <= 4; n++) {
			int before = players.size();
			// n shakes 400 ms apart form one series. The idle(1000) afterwards ends it, so the
			// series plays one sound: SHAKE for one shake and SPECIAL2 to SPECIAL4 for two to
			// four.
			for (int i = 0; i < n; i++) {
				play.onSensorChanged(SensorEventBuilder.newBuilder().setSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER))
						.setValues(new float[]{30, 0, 0}).build());
				idle(400);
			}
			idle(1000);
			assertEquals(before + 1, players.size());
			assertEquals(voice(series[n - 1].ordinal() + "-0-0"), lastVoice());
		}
	}

	@Test
	public void aSeriesStillWaitingWhenTheScreenLeavesPlaysNothing() {
		ActivityController<PlayActivity> controller = Robolectric.buildActivity(PlayActivity.class, new Intent().putExtra("chara", "Ryu")).setup();
		play = controller.get();
		picture = play.findViewById(R.id.img_chara);
		touch(1, 40, 5, 0, 0, false);
		play.onSensorChanged(SensorEventBuilder.newBuilder().setSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER))
				.setValues(new float[]{30, 0, 0}).build());
		// A tap and a shake are still pending when back is pressed and the activity is destroyed.
		// No player may appear even after 2000 ms.
		play.findViewById(R.id.btn_back).performClick();
		controller.pause().stop().destroy();
		idle(2000);
		assertEquals(0, players.size());
	}

	@Test
	public void returnsFromPlayShowDirectTapThenAidInTurn() throws Exception {
		CharaSelectActivity select = select();
		row(select, 2).getImage().performClick();
		waitFor(() -> shadowOf(select).peekNextStartedActivity() != null);
		Intent toPlay = shadowOf(select).getNextStartedActivity();
		boolean[] isDT = {false, true, false};
		for (boolean expected : isDT) {
			// The same OK result is delivered three times. "isDT" in "metaps" must read false,
			// true, false. Its default is true, so the first check also fails if the key is never
			// written.
			shadowOf(select).receiveResult(toPlay, Activity.RESULT_OK, null);
			assertEquals(expected, select.getSharedPreferences("metaps", 0).getBoolean("isDT", true));
		}
	}
}
