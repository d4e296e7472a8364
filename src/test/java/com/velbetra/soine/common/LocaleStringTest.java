/*
 * Checks that LocaleString picks lines and ids from the JVM's default Locale; each test sets the
 * default, and @After puts the starting one back.
 */
package com.velbetra.soine.common;

import static org.junit.Assert.assertEquals;

import com.velbetra.soine.activity.AppTest;
import com.velbetra.soine.activity.CollectionManager;

import org.junit.After;
import org.junit.Test;

import java.util.Locale;

public class LocaleStringTest extends AppTest {
	/**
	 * Captured when the test instance is built, before the test changes the default, which is
	 * shared by the whole JVM.
	 */
	private final Locale device = Locale.getDefault();

	@After
	public void restoreLocale() {
		Locale.setDefault(device);
	}

	@Test
	public void linesComeInTheDeviceLanguage() {
		// Simplified Chinese for CN and SG, traditional for TW, HK and MO, and English for ja or
		// zh without a country. The last case has country CN with variant TW and still gets
		// simplified.
		String[][] cases = {{"en", "US", " line"}, {"ja", "JP", " セリフ"}, {"zh", "CN", " 台词"}, {"zh", "SG", " 台词"},
				{"zh", "TW", " 台詞"}, {"zh", "HK", " 台詞"}, {"zh", "MO", " 台詞"}, {"ja", "", " line"}, {"zh", "", " line"},
				{"zh", "CN_TW", " 台词"}};
		for (String[] c : cases) {
			// "CN_TW" becomes country CN with variant TW, and every other country gets an empty
			// variant.
			Locale.setDefault(new Locale(c[0], c[1].split("_")[0], c[1].contains("_") ? "TW" : ""));
			assertEquals(Locale.getDefault().toString(), "Mao 3" + c[2], LocaleString.getInstance().getLocaleStringList(91));
		}
	}

	@Test
	public void onlyGetLocaleStringReleasesTheLine() {
		LocaleString.getInstance().getLocaleStringList(10);
		assertEquals("false", CollectionManager.getInstance().getDoRelease(10));
		assertEquals("Hayato 10 line", LocaleString.getInstance().getLocaleString(10));
		assertEquals("true", CollectionManager.getInstance().getDoRelease(10));
	}

	@Test
	public void pickLocaleIdTestsTaiwanAfterChina() {
		String[][] cases = {{"en", "US", "1"}, {"ja", "JP", "2"}, {"zh", "SG", "3"}, {"zh", "HK", "4"}, {"ja", "", "1"}, {"zh", "CN", "3"}};
		for (String[] c : cases) {
			Locale.setDefault(new Locale(c[0], c[1]));
			assertEquals(Integer.parseInt(c[2]), LocaleString.getInstance().pickLocaleId(1, 2, 3, 4));
		}
		Locale.setDefault(new Locale("zh", "CN", "TW"));
		// The zh-CN-TW locale picks the fourth id, although the same locale gets simplified lines
		// above.
		assertEquals(4, LocaleString.getInstance().pickLocaleId(1, 2, 3, 4));
	}
}
