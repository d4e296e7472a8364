/*
 * Lists Hayato's 88 voice resources; SoineCharacter reads entry n for its n-th key, so this order
 * must stay aligned with that key list.
 */
package com.velbetra.soine.data;

import com.velbetra.soine.R;

/**
 * Hayato's 88 voices, in the row order of CollectionActivity's res_ID.
 */
public class Hayato {
	/**
	 * Package-private, read by SoineCharacter. The length must equal the key count: 8 tapped
	 * actions x 5 points x 2 times = 80, plus 4 swipes and 4 shake actions = 88; a shorter array
	 * throws ArrayIndexOutOfBoundsException for the last keys.
	 */
	final int[] voices = {
		R.raw.hayato_00, R.raw.hayato_01, R.raw.hayato_02, R.raw.hayato_03, R.raw.hayato_04, R.raw.hayato_05, R.raw.hayato_06, R.raw.hayato_07,
		R.raw.hayato_08, R.raw.hayato_09, R.raw.hayato_10, R.raw.hayato_11, R.raw.hayato_12, R.raw.hayato_13, R.raw.hayato_14, R.raw.hayato_15,
		R.raw.hayato_16, R.raw.hayato_17, R.raw.hayato_18, R.raw.hayato_19, R.raw.hayato_20, R.raw.hayato_21, R.raw.hayato_22, R.raw.hayato_23,
		R.raw.hayato_24, R.raw.hayato_25, R.raw.hayato_26, R.raw.hayato_27, R.raw.hayato_28, R.raw.hayato_29, R.raw.hayato_30, R.raw.hayato_31,
		R.raw.hayato_32, R.raw.hayato_33, R.raw.hayato_34, R.raw.hayato_35, R.raw.hayato_36, R.raw.hayato_37, R.raw.hayato_38, R.raw.hayato_39,
		R.raw.hayato_40, R.raw.hayato_41, R.raw.hayato_42, R.raw.hayato_43, R.raw.hayato_44, R.raw.hayato_45, R.raw.hayato_46, R.raw.hayato_47,
		R.raw.hayato_48, R.raw.hayato_49, R.raw.hayato_50, R.raw.hayato_51, R.raw.hayato_52, R.raw.hayato_53, R.raw.hayato_54, R.raw.hayato_55,
		R.raw.hayato_56, R.raw.hayato_57, R.raw.hayato_58, R.raw.hayato_59, R.raw.hayato_60, R.raw.hayato_61, R.raw.hayato_62, R.raw.hayato_63,
		R.raw.hayato_64, R.raw.hayato_65, R.raw.hayato_66, R.raw.hayato_67, R.raw.hayato_68, R.raw.hayato_69, R.raw.hayato_70, R.raw.hayato_71,
		R.raw.hayato_72, R.raw.hayato_73, R.raw.hayato_74, R.raw.hayato_75, R.raw.hayato_76, R.raw.hayato_77, R.raw.hayato_78, R.raw.hayato_79,
		R.raw.hayato_80, R.raw.hayato_81, R.raw.hayato_82, R.raw.hayato_83, R.raw.hayato_84, R.raw.hayato_85, R.raw.hayato_86, R.raw.hayato_87
	};
}
