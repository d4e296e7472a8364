/*
 * Turns gestures on the character picture and shakes of the device into ACTION values and plays
 * the matching voice. onCharaTouch sorts each finished touch into a stroke, a long press or a tap;
 * taps and shakes are counted and held on the main Handler until no further one can join, then
 * playTaps or playShakes turns the count into an action. play builds the key action-point-time,
 * gets the collection index and voice from SoineCharacter, replaces any playing voice, shows the
 * line and records the index. Touch and sensor callbacks and both Runnables run on the main
 * thread, so the counters need no locking.
 */
package com.velbetra.soine.activity;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.TextView;

import com.velbetra.soine.R;
import com.velbetra.soine.common.LocaleString;
import com.velbetra.soine.data.ActionManager;
import com.velbetra.soine.data.ActionManager.ACTION;
import com.velbetra.soine.data.SoineCharacter;

import java.util.Calendar;

/**
 * Play screen: touches on the character's picture and shakes of the device play the character's
 * voice lines; each line heard is shown and released in the collection.
 */
public class PlayActivity extends Activity implements SensorEventListener {
	// An acceleration this far above gravity (m/s^2) is a shake; shakes closer than SHAKE_GAP ms
	// are one shake, and shakes within SHAKE_WINDOW ms of each other are one series.
	private static final float SHAKE_FORCE = 8f;
	private static final long SHAKE_GAP = 300;
	/**
	 * The wait restarts at each counted shake, so a series of four needs every gap between 300 and
	 * 1000 ms.
	 */
	private static final long SHAKE_WINDOW = 1000;
	// A stroke that ends faster than this (dp per second) is a flick.
	private static final float FLICK_VELOCITY = 1000f;

	private ImageView chara;
	private TextView line;
	private MediaPlayer voice_play;
	private SoineCharacter character_instance;
	private LocaleString ls;
	private CollectionManager collManager;
	private SensorManager sensorManager;
	/**
	 * Created on the main thread, so its Runnables run on the thread that changes the counters.
	 */
	private Handler handler = new Handler();

	// the touch under way
	private float downX, downY, lastX, lastY;
	/**
	 * Time of the last MOVE; with lastX and lastY it lets onStroke measure speed over the final
	 * segment only.
	 */
	private long lastTime;
	/**
	 * Peak pointer count of the current touch, reset to 1 on DOWN.
	 */
	private int fingers;
	private boolean moved;
	// taps waiting for a following tap
	private int taps, tapFingers, tapPoint;
	/**
	 * End time of the last counted tap; the next tap must go down within the double-tap timeout of
	 * it.
	 */
	private long tapUpTime;
	// shakes waiting for a following shake
	private int shakes;
	/**
	 * Starting at -SHAKE_GAP lets the first shake count even when uptime is still under 300 ms.
	 */
	private long shakeTime = -SHAKE_GAP;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_play);

		// A missing "chara" extra throws NullPointerException, in SoineCharacter and in the equals
		// calls below.
		String charaSelect = getIntent().getStringExtra("chara");
		character_instance = new SoineCharacter(charaSelect);
		ls = LocaleString.getInstance();
		collManager = CollectionManager.getInstance();
		sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);

		// Any name but Ryu or Mao keeps chara_3, just as SoineCharacter falls back to Hayato's
		// voices.
		int image = R.drawable.chara_3;
		if (charaSelect.equals("Ryu")) {
			image = R.drawable.chara_1;
		} else if (charaSelect.equals("Mao")) {
			image = R.drawable.mao;
		}
		line = findViewById(R.id.txt_line);
		chara = findViewById(R.id.img_chara);
		chara.setImageResource(image);
		chara.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				onCharaTouch(event);
				// Returning true claims the touch stream; returning false on DOWN would stop the
				// MOVE and UP events onCharaTouch needs.
				return true;
			}
		});
		findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registered here and removed in onPause, so shakes are read only while the screen is in
		// front; without an accelerometer there are simply no shake actions.
		Sensor accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		if (accelerometer != null) {
			sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_GAME);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		sensorManager.unregisterListener(this);
		// taps or shakes still waiting for their timeout are dropped: nothing plays once the screen has left
		handler.removeCallbacksAndMessages(null);
		// Clearing the counters keeps a half-finished series from joining the next visit's taps or
		// shakes.
		taps = shakes = 0;
		if (voice_play != null && voice_play.isPlaying()) {
			voice_play.stop();
		}
	}

	private void onCharaTouch(MotionEvent e) {
		switch (e.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// Both the start and the last point are set, so a touch with no MOVE measures its end
			// speed from the down point.
			downX = lastX = e.getX();
			downY = lastY = e.getY();
			lastTime = e.getEventTime();
			fingers = 1;
			moved = false;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			// The count includes the pointer going down, so a second finger gives 2; max keeps the
			// peak after a finger lifts.
			fingers = Math.max(fingers, e.getPointerCount());
			break;
		case MotionEvent.ACTION_MOVE:
			// Only distance from the down point counts, so leaving the slop and coming back still
			// leaves the touch moved.
			if (Math.hypot(e.getX() - downX, e.getY() - downY) > ViewConfiguration.get(this).getScaledTouchSlop()) {
				moved = true;
			}
			lastX = e.getX();
			lastY = e.getY();
			lastTime = e.getEventTime();
			break;
		case MotionEvent.ACTION_UP:
			// Order matters: a one-finger drag is a stroke however long it was held; a moved
			// multi-finger touch falls through to long press or tap.
			if (moved && fingers == 1) {
				onStroke(e);
			} else if (e.getEventTime() - e.getDownTime() >= ViewConfiguration.getLongPressTimeout()) {
				play(fingers == 1 ? ACTION.LT : ACTION.F_2LT, tapPointOf(e));
			} else {
				onTap(e);
			}
			break;
		}
	}

	// A drag that ends with a flick is a swipe in its main direction, any other drag a stroke.
	private void onStroke(MotionEvent e) {
		// At least 1 ms, so an UP sharing its time with the last MOVE cannot divide by zero; speed
		// comes out in px per second.
		long dt = Math.max(1, e.getEventTime() - lastTime);
		double speed = Math.hypot(e.getX() - lastX, e.getY() - lastY) * 1000 / dt;
		// The threshold is in dp and scaled by density: at density 2.0 the drag must end faster
		// than 2000 px/s to be a flick, otherwise S_3 plays at the band where it ended.
		if (speed < FLICK_VELOCITY * getResources().getDisplayMetrics().density) {
			play(ACTION.S_3, tapPointOf(e));
			return;
		}
		// Direction comes from the whole drag, not the last segment; a tie between |dx| and |dy|
		// goes to the vertical branch.
		float dx = e.getX() - downX, dy = e.getY() - downY;
		if (Math.abs(dx) > Math.abs(dy)) {
			play(dx > 0 ? ACTION.SW_RIGHT : ACTION.SW_LEFT, -1);
		} else {
			play(dy > 0 ? ACTION.SW_DOWN : ACTION.SW_UP, -1);
		}
	}

	// Taps in quick succession with the same fingers are counted; the count is played when no
	// further tap can follow.
	private void onTap(MotionEvent e) {
		// Cancelling the pending timeout lets this tap join the series before it is played; a
		// pending series that this tap cannot join is dropped unplayed.
		handler.removeCallbacks(playTaps);
		// A tap joins only with the same finger count and if it went down within the double-tap
		// timeout after the previous tap lifted; otherwise it starts a new series of 1.
		if (taps > 0 && tapFingers == fingers
				&& e.getDownTime() - tapUpTime <= ViewConfiguration.getDoubleTapTimeout()) {
			taps++;
		} else {
			taps = 1;
		}
		tapFingers = fingers;
		tapUpTime = e.getEventTime();
		tapPoint = tapPointOf(e);
		// A series plays at once at its largest count, 3 taps with one finger or 2 with more;
		// shorter ones wait one double-tap timeout for another tap.
		if (taps == (fingers == 1 ? 3 : 2)) {
			playTaps.run();
		} else {
			handler.postDelayed(playTaps, ViewConfiguration.getDoubleTapTimeout());
		}
	}

	private Runnable playTaps = new Runnable() {
		@Override
		public void run() {
			ACTION action;
			if (tapFingers == 1) {
				// One finger: 1 tap SINGLE, 2 DT, 3 DT_3; more fingers: 1 tap F_2, else F_2DT. The
				// point is the band of the series' last tap.
				action = taps == 1 ? ACTION.SINGLE : taps == 2 ? ACTION.DT : ACTION.DT_3;
			} else {
				action = taps == 1 ? ACTION.F_2 : ACTION.F_2DT;
			}
			// With taps at 0, onTap's taps > 0 check starts the next tap as a new series.
			taps = 0;
			play(action, tapPoint);
		}
	};

	@Override
	public void onSensorChanged(SensorEvent event) {
		float[] a = event.values;
		// A device at rest reads about 9.81, giving about 0; a reading of 18 m/s^2 gives about
		// 8.2, just over SHAKE_FORCE.
		double force = Math.sqrt(a[0] * a[0] + a[1] * a[1] + a[2] * a[2]) - SensorManager.GRAVITY_EARTH;
		long now = SystemClock.uptimeMillis();
		// Weak readings and those within 300 ms of the last counted shake return before the timer,
		// so they neither count nor stretch the wait.
		if (force < SHAKE_FORCE || now - shakeTime < SHAKE_GAP) {
			return;
		}
		shakeTime = now;
		shakes++;
		handler.removeCallbacks(playShakes);
		// The fourth shake plays SPECIAL4 at once; fewer wait SHAKE_WINDOW ms for another, and
		// each new shake restarts that wait.
		if (shakes == 4) {
			playShakes.run();
		} else {
			handler.postDelayed(playShakes, SHAKE_WINDOW);
		}
	}

	private Runnable playShakes = new Runnable() {
		@Override
		public void run() {
			ACTION[] series = {ACTION.SHAKE, ACTION.SPECIAL2, ACTION.SPECIAL3, ACTION.SPECIAL4};
			// shakes is 1 to 4 here: the Runnable follows a counted shake and the count resets at
			// 4.
			ACTION action = series[shakes - 1];
			shakes = 0;
			play(action, -1);
		}
	};

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	// Five equal bands of the picture from top to bottom, in TAP_POINT order.
	private int tapPointOf(MotionEvent e) {
		// A touch halfway down a five-band picture gives band 2; the clamp maps points above,
		// below or on the bottom edge of the view into 0 to GROIN's ordinal.
		int band = (int) (e.getY() * CollectionActivity.TAP_POINT.NUM.ordinal() / chara.getHeight());
		return Math.max(0, Math.min(band, CollectionActivity.TAP_POINT.GROIN.ordinal()));
	}

	/**
	 * Plays the voice for the action at the tap point and the time of day, shows its line and
	 * saves its release. Flicks, shakes and specials have neither tap point nor time (point -1).
	 */
	private void play(ACTION action, int point) {
		// Pointless actions use point 0 and time 0, the single key SoineCharacter lists for
		// swipes, shake and specials.
		String key = action.ordinal() + "-0-0";
		if (point >= 0) {
			// DT (ordinal 4) on band 2 at 20:00 gives "4-2-1".
			key = action.ordinal() + "-" + point + "-" + ActionManager.getTime(Calendar.getInstance()).ordinal();
		}
		// res[0] is the collection index, res[1] the raw voice id.
		int[] res = character_instance.getResourceId(key);
		// Only one voice at a time: a running one is stopped before the new player is created.
		if (voice_play != null && voice_play.isPlaying()) {
			voice_play.stop();
		}
		voice_play = MediaPlayer.create(getApplicationContext(), res[1]);
		voice_play.start();
		// The shown line and the saved release both use the collection index, not the voice id.
		line.setText(ls.getLocaleString(res[0]));
		collManager.SaveHash(res[0]);
	}
}
