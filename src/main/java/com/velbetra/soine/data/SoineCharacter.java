/*
 * Builds the ordered list of all 88 keys once and maps a key to its position n, giving base + n as
 * collection index and the character's n-th voice. Hayato owns indices from 0, Mao from 88, Ryu
 * from 176.
 */
package com.velbetra.soine.data;

import java.util.ArrayList;
import java.util.List;

/**
 * Resolves a key "action-point-time" to {collection index, voice raw id} for one character.
 */
public class SoineCharacter {
	// tap points per tapped action (CollectionActivity.TAP_POINT without NUM)
	private static final int POINTS = 5;
	private static final List<String> KEYS = new ArrayList<String>();
	static {
		// The rows of CollectionActivity's res_ID: flicks, shake and specials have one key each,
		// every other action one per tap point and time.
		for (ActionManager.ACTION a : ActionManager.ACTION.values()) {
			// Enum compareTo compares ordinals, so SHAKE and everything after it get one key each.
			if (a.name().startsWith("SW_") || a.compareTo(ActionManager.ACTION.SHAKE) >= 0) {
				KEYS.add(a.ordinal() + "-0-0");
				continue;
			}
			// Points outer, times inner: "0-0-0" is position 0, "0-1-0" position 2, and F_2 starts
			// at 10.
			for (int p = 0; p < POINTS; p++) {
				for (ActionManager.TIME t : ActionManager.TIME.values()) {
					KEYS.add(a.ordinal() + "-" + p + "-" + t.ordinal());
				}
			}
		}
	}

	private int base;
	private int[] voices;

	public SoineCharacter(String chara) {
		if (chara.equals("Ryu")) {
			base = 176;
			voices = new Ryu().voices;
		} else if (chara.equals("Mao")) {
			base = 88;
			voices = new Mao().voices;
		} else {
			base = 0;
			voices = new Hayato().voices;
		}
	}

	public int[] getResourceId(String key) {
		// "4-2-1" is 4*10 + 2*2 + 1 = 45, index 133 for Mao; an unknown key gives -1 and then
		// ArrayIndexOutOfBoundsException.
		int n = KEYS.indexOf(key);
		return new int[]{base + n, voices[n]};
	}
}
