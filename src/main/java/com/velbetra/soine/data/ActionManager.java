/*
 * Defines the actions and the two times of day that, with a tap point, form voice keys; the
 * ordinals are the numbers in the key, so reordering either enum changes every key.
 */
package com.velbetra.soine.data;

import java.util.Calendar;

/**
 * The actions and times that make up a voice key "action-point-time".
 */
public class ActionManager {
	/**
	 * In the order of the res_ID table in CollectionActivity.
	 */
	public enum ACTION {
		SINGLE, F_2, S_3, DT_3, DT, F_2DT,
		SW_UP, SW_DOWN, SW_LEFT, SW_RIGHT,
		LT, F_2LT,
		SHAKE, SPECIAL2, SPECIAL3, SPECIAL4
	}

	public enum TIME { MORNING, NIGHT }

	private static ActionManager _instance;

	/**
	 * MORNING from 06:00 to 17:59, NIGHT otherwise.
	 */
	public static TIME getTime(Calendar now) {
		int hour = now.get(Calendar.HOUR_OF_DAY);
		// The hour comes from the Calendar's own time zone, and minutes never matter.
		return hour >= 6 && hour < 18 ? TIME.MORNING : TIME.NIGHT;
	}

	public static ActionManager getInstance() {
		if (_instance == null) {
			_instance = new ActionManager();
		}
		return _instance;
	}
}
