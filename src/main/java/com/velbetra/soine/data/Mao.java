/*
 * Lists Mao's 88 voice resources; with base 88 in SoineCharacter, entry n belongs to collection
 * index 88 + n.
 */
package com.velbetra.soine.data;

import com.velbetra.soine.R;

/**
 * Mao's 88 voices, in the row order of CollectionActivity's res_ID.
 */
public class Mao {
	/**
	 * Package-private, read by SoineCharacter; it must keep 88 entries in key order, since
	 * position n is used directly for key n.
	 */
	final int[] voices = {
		R.raw.mao_00, R.raw.mao_01, R.raw.mao_02, R.raw.mao_03, R.raw.mao_04, R.raw.mao_05, R.raw.mao_06, R.raw.mao_07,
		R.raw.mao_08, R.raw.mao_09, R.raw.mao_10, R.raw.mao_11, R.raw.mao_12, R.raw.mao_13, R.raw.mao_14, R.raw.mao_15,
		R.raw.mao_16, R.raw.mao_17, R.raw.mao_18, R.raw.mao_19, R.raw.mao_20, R.raw.mao_21, R.raw.mao_22, R.raw.mao_23,
		R.raw.mao_24, R.raw.mao_25, R.raw.mao_26, R.raw.mao_27, R.raw.mao_28, R.raw.mao_29, R.raw.mao_30, R.raw.mao_31,
		R.raw.mao_32, R.raw.mao_33, R.raw.mao_34, R.raw.mao_35, R.raw.mao_36, R.raw.mao_37, R.raw.mao_38, R.raw.mao_39,
		R.raw.mao_40, R.raw.mao_41, R.raw.mao_42, R.raw.mao_43, R.raw.mao_44, R.raw.mao_45, R.raw.mao_46, R.raw.mao_47,
		R.raw.mao_48, R.raw.mao_49, R.raw.mao_50, R.raw.mao_51, R.raw.mao_52, R.raw.mao_53, R.raw.mao_54, R.raw.mao_55,
		R.raw.mao_56, R.raw.mao_57, R.raw.mao_58, R.raw.mao_59, R.raw.mao_60, R.raw.mao_61, R.raw.mao_62, R.raw.mao_63,
		R.raw.mao_64, R.raw.mao_65, R.raw.mao_66, R.raw.mao_67, R.raw.mao_68, R.raw.mao_69, R.raw.mao_70, R.raw.mao_71,
		R.raw.mao_72, R.raw.mao_73, R.raw.mao_74, R.raw.mao_75, R.raw.mao_76, R.raw.mao_77, R.raw.mao_78, R.raw.mao_79,
		R.raw.mao_80, R.raw.mao_81, R.raw.mao_82, R.raw.mao_83, R.raw.mao_84, R.raw.mao_85, R.raw.mao_86, R.raw.mao_87
	};
}
