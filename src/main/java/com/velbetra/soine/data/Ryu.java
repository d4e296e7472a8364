/*
 * Lists Ryu's 88 voice resources; with base 176 in SoineCharacter, entry n belongs to collection
 * index 176 + n, up to 263.
 */
package com.velbetra.soine.data;

import com.velbetra.soine.R;

/**
 * Ryu's 88 voices, in the row order of CollectionActivity's res_ID.
 */
public class Ryu {
	/**
	 * Package-private, read by SoineCharacter; it must keep 88 entries in key order, since
	 * position n is used directly for key n.
	 */
	final int[] voices = {
		R.raw.ryu_00, R.raw.ryu_01, R.raw.ryu_02, R.raw.ryu_03, R.raw.ryu_04, R.raw.ryu_05, R.raw.ryu_06, R.raw.ryu_07,
		R.raw.ryu_08, R.raw.ryu_09, R.raw.ryu_10, R.raw.ryu_11, R.raw.ryu_12, R.raw.ryu_13, R.raw.ryu_14, R.raw.ryu_15,
		R.raw.ryu_16, R.raw.ryu_17, R.raw.ryu_18, R.raw.ryu_19, R.raw.ryu_20, R.raw.ryu_21, R.raw.ryu_22, R.raw.ryu_23,
		R.raw.ryu_24, R.raw.ryu_25, R.raw.ryu_26, R.raw.ryu_27, R.raw.ryu_28, R.raw.ryu_29, R.raw.ryu_30, R.raw.ryu_31,
		R.raw.ryu_32, R.raw.ryu_33, R.raw.ryu_34, R.raw.ryu_35, R.raw.ryu_36, R.raw.ryu_37, R.raw.ryu_38, R.raw.ryu_39,
		R.raw.ryu_40, R.raw.ryu_41, R.raw.ryu_42, R.raw.ryu_43, R.raw.ryu_44, R.raw.ryu_45, R.raw.ryu_46, R.raw.ryu_47,
		R.raw.ryu_48, R.raw.ryu_49, R.raw.ryu_50, R.raw.ryu_51, R.raw.ryu_52, R.raw.ryu_53, R.raw.ryu_54, R.raw.ryu_55,
		R.raw.ryu_56, R.raw.ryu_57, R.raw.ryu_58, R.raw.ryu_59, R.raw.ryu_60, R.raw.ryu_61, R.raw.ryu_62, R.raw.ryu_63,
		R.raw.ryu_64, R.raw.ryu_65, R.raw.ryu_66, R.raw.ryu_67, R.raw.ryu_68, R.raw.ryu_69, R.raw.ryu_70, R.raw.ryu_71,
		R.raw.ryu_72, R.raw.ryu_73, R.raw.ryu_74, R.raw.ryu_75, R.raw.ryu_76, R.raw.ryu_77, R.raw.ryu_78, R.raw.ryu_79,
		R.raw.ryu_80, R.raw.ryu_81, R.raw.ryu_82, R.raw.ryu_83, R.raw.ryu_84, R.raw.ryu_85, R.raw.ryu_86, R.raw.ryu_87
	};
}
