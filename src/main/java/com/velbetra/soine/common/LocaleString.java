package com.velbetra.soine.common;

import android.os.Bundle;
import com.velbetra.soine.activity.CollectionManager;

import java.util.Locale;

public class LocaleString {
	public static final String CN = "_CN";					// {@value} CN
	public static final String TW = "_TW";					// {@value} TW
	public static final String HK = "_HK";					// {@value} HK
	public static final String MO = "_MO";					// {@value} MO
	public static final String SG = "_SG";					// {@value} SG
	public static final String EN = "en_";					// {@value} EN
	public static final String ZH = "zh_";					// {@value} ZH
	public static final String JA = "ja_";					// {@value} JA
	
	private static LocaleString _instance;
	private static Bundle _locale_text;		// ローカライズした各言語を保存しておく文字列保持バンドル
	private static CollectionManager collManager;		//! コレクション管理クラス
	
	/**
	 * LocaleStringのインスタンス取得<br>
	 * <br>
	 * ＜説明＞<br>
	 * 	LocaleStringのインスタンス利用に必要な初期化を済ませる<br>
	 * 	Initialize necessary for instance of LocaleString use<br>
	 * @return LocaleString LocaleStringクラス
	 */
	public static LocaleString getInstance() {
		if (_instance == null) {
			synchronized (LocaleString.class) {
				if (_instance == null) {
					_instance = new LocaleString();
					init();
				}
			}
		}
		return _instance;
	}
	
	/**
	 * Fills the line texts: keys "0" to "263", each {en, zh-CN, zh-TW, ja}. Hayato's lines are
	 * 0-87, Mao's 88-175 and Ryu's 176-263, the blocks of CollectionManager.
	 */
	private static void init() {
		String[] chara = {"Hayato", "Mao", "Ryu"};
		_locale_text = new Bundle();
		for (int i = 0; i < 264; i++) {
			String n = chara[i / 88] + " " + (i % 88);
			_locale_text.putStringArray(i + "", new String[]{
					n + " line", n + " 台词", n + " 台詞", n + " セリフ"});
		}
		collManager = CollectionManager.getInstance();
	}

	/**
	 * Returns en_id unless the default locale matches. CN/SG is tested before TW/HK/MO, so a
	 * locale string containing both picks tw_id. For example, "ja_JP" gives jp_id, but a bare "ja"
	 * has no "ja_" and gives en_id.
	 */
	public int pickLocaleId(int en_id, int jp_id, int cn_id, int tw_id) {
		int flg = en_id;
		String l = Locale.getDefault().toString();
		if (l.indexOf(JA) >= 0) flg = jp_id;
		if (l.indexOf(ZH) >= 0) {
			if (l.indexOf(CN) >= 0 || l.indexOf(SG) >= 0) flg = cn_id;	
			if (l.indexOf(TW) >= 0 || l.indexOf(HK) >= 0 || l.indexOf(MO) >= 0) flg = tw_id;	
		}
		return flg;
	}
	
	/**
	 * リソースIDに対応するローカライズ文字列を取得する<br>
	 * <br>
	 * ＜説明＞<br>
	 * <br>
	 * @param int resId 取得したいローカライズ文字列のリソースID
	 * @return String ローカライズ文字列
	 */
	public String getLocaleString(int resId) {
		String locale_text;
		String l = Locale.getDefault().toString();
		String flg = EN;			// DEFAULT Locale
		// Locales without a country, like "zh" or "ja", contain no "zh_" or "ja_" and stay
		// English. A "zh_" locale with any other region also stays English.
		if (l.indexOf(JA) >= 0) flg = JA;
		if (l.indexOf(ZH) >= 0) {
			if (l.indexOf(TW) >= 0 || l.indexOf(HK) >= 0 || l.indexOf(MO) >= 0) flg = TW;	// HK/MOは台湾に合わせる
			// This runs after the TW test, so CN/SG wins when both match, the reverse of
			// pickLocaleId.
			if (l.indexOf(CN) >= 0 || l.indexOf(SG) >= 0) flg = CN;		// SG(シンガポール)も中国本土に合わせる
		}
		
		// 配列の並び: 0=英語, 1=簡体字, 2=繁体字, 3=日本語
		if (flg.indexOf(JA) >= 0) {
			// The Bundle must hold an array of at least four entries under the decimal string of
			// resId. Otherwise getStringArray returns null and this line throws.
			locale_text = _locale_text.getStringArray(resId+"")[3];
			// Every branch calls ChangeDoRelease with resId. getLocaleStringList does the same
			// lookup without this call.
			collManager.ChangeDoRelease(resId);
		} else if (flg.indexOf(EN) >= 0) {
			locale_text = _locale_text.getStringArray(resId+"")[0];
			collManager.ChangeDoRelease(resId);
		} else if (flg.indexOf(CN) >= 0) {
			locale_text = _locale_text.getStringArray(resId+"")[1];
			collManager.ChangeDoRelease(resId);
		} else if (flg.indexOf(TW) >= 0) {
			locale_text = _locale_text.getStringArray(resId+"")[2];
			collManager.ChangeDoRelease(resId);
		} else {
			locale_text = _locale_text.getStringArray(resId+"")[0];	// unknown
			collManager.ChangeDoRelease(resId);
		}
		return locale_text;
	}
	
	/**
	 * リソースIDに対応するローカライズ文字列を取得する(リリースフラグ変更を行わない)<br>
	 * <br>
	 * ＜説明＞<br>
	 * <br>
	 * @param int resId 取得したいローカライズ文字列のリソースID
	 * @return String ローカライズ文字列
	 */
	public String getLocaleStringList(int resId) {
		String locale_text;
		String l = Locale.getDefault().toString();
		String flg = EN;			// DEFAULT Locale
		if (l.indexOf(JA) >= 0) flg = JA;
		if (l.indexOf(ZH) >= 0) {
			if (l.indexOf(TW) >= 0 || l.indexOf(HK) >= 0 || l.indexOf(MO) >= 0) flg = TW;	// HK/MOは台湾に合わせる
			if (l.indexOf(CN) >= 0 || l.indexOf(SG) >= 0) flg = CN;		// SG(シンガポール)も中国本土に合わせる
		}
		
		if (flg.indexOf(JA) >= 0) {
			locale_text = _locale_text.getStringArray(resId+"")[3];
		} else if (flg.indexOf(EN) >= 0) {
			locale_text = _locale_text.getStringArray(resId+"")[0];
		} else if (flg.indexOf(CN) >= 0) {
			locale_text = _locale_text.getStringArray(resId+"")[1];
		} else if (flg.indexOf(TW) >= 0) {
			locale_text = _locale_text.getStringArray(resId+"")[2];
		} else {
			locale_text = _locale_text.getStringArray(resId+"")[0];	// unknown
		}
		return locale_text;
	}
	
}
