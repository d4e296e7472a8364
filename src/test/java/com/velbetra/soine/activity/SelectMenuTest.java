/*
 * Checks the select and menu screens. The select list must show each row's name, CV and topic. A
 * picture click plays the title voice and later starts PlayActivity for that row, and clicks made
 * while it waits are ignored. The screens must lay out inside the display, and each menu button
 * must start its activity or intent, including the support mail with device details.
 * assertAllInside and assertInside walk the view tree for the layout test.
 */
package com.velbetra.soine.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.velbetra.soine.R;
import com.socdm.d.adgeneration.ADG;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

public class SelectMenuTest extends AppTest {
	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void selectPlaysTheTitleVoiceThenOpensPlay() throws Exception {
		CharaSelectActivity select = select();
		String[][] rows = {{"Ryu", "CV: Hiiragi", "About Ryu"}, {"Mao", "CV: Hiratsuji", "About Mao"}, {"Hayato", "CV: Mizuki", "About Hayato"}};
		for (int i = 0; i < 3; i++) {
			assertEquals(rows[i][0], text(row(select, i), R.id.txt_name));
			assertEquals(rows[i][1], text(row(select, i), R.id.txt_cv));
			assertEquals(rows[i][2], text(row(select, i), R.id.txt_topic));
		}
		// Row 2 is Hayato. The later click on row 0 and the back press must neither start a voice
		// nor finish, and the intent that follows still names Hayato.
		row(select, 2).getImage().performClick();
		int voices = players.size();
		assertEquals(R.raw.title_1, lastVoice());
		assertTrue(players.get(voices - 1).isReallyPlaying());
		row(select, 0).getImage().performClick();
		select.findViewById(R.id.btn_back).performClick();
		assertEquals(voices, players.size());
		assertFalse(select.isFinishing());

		waitFor(() -> shadowOf(select).peekNextStartedActivity() != null);
		Intent play = shadowOf(select).getNextStartedActivity();
		assertEquals(PlayActivity.class.getName(), play.getComponent().getClassName());
		assertEquals("Hayato", play.getStringExtra("chara"));
		idle(200);
		// Once PlayActivity has started, back works again and finishes the select screen.
		select.findViewById(R.id.btn_back).performClick();
		assertTrue(select.isFinishing());
	}

	/**
	 * Every shown text and button lies whole inside the screen, each text on one or two lines: as
	 * the screen opens, and after it has the window focus (when the screens fit their views). Then
	 * no shown header view overlaps another, and the header's title takes one line. The test runs
	 * in native graphics, so texts are measured as on a phone.
	 */
	private void assertAllInside(Activity screen, int... header) {
		assertInside(screen.getWindow().getDecorView());
		// Gives the window focus by hand and runs what that posts, so views adjusted on focus are
		// measured again.
		screen.onWindowFocusChanged(true);
		idle(0);
		assertInside(screen.getWindow().getDecorView());
		Rect[] at = new Rect[header.length];
		for (int i = 0; i < header.length; i++) {
			View one = screen.findViewById(header[i]);
			at[i] = new Rect();
			// A hidden or off-screen header view is stored as null and skipped below. Any visible
			// header view that is a TextView must take one line, not only the title.
			if (one.getVisibility() != View.VISIBLE || !one.getGlobalVisibleRect(at[i])) at[i] = null;
			else if (one instanceof TextView) assertEquals(1, ((TextView) one).getLineCount());
			// Each view is compared with earlier ones only, so each pair is checked once.
			for (int j = 0; j < i && at[i] != null; j++) {
				assertFalse(at[i] + " overlaps " + at[j], at[j] != null && Rect.intersects(at[i], at[j]));
			}
		}
	}

	private static void assertInside(View view) {
		// A hidden view is skipped together with its whole subtree.
		if (view.getVisibility() != View.VISIBLE) return;
		if (view instanceof TextView || view instanceof ImageButton) {
			Rect shown = new Rect();
			view.getGlobalVisibleRect(shown);
			String name = view.getResources().getResourceEntryName(view.getId());
			// The visible rectangle must equal the full size, so the view is neither clipped by
			// the screen nor by a parent. width > 0 stops a zero-size view from passing trivially.
			// Every visible TextView or ImageButton needs a resource id here, or the name lookup
			// throws.
			assertTrue(name + " " + shown, view.getWidth() > 0 && shown.width() == view.getWidth() && shown.height() == view.getHeight());
			if (view instanceof TextView) assertTrue(name, ((TextView) view).getLineCount() <= 2);
		}
		// The instanceof test is in the loop condition, so a view that is not a group has no
		// children to walk.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			assertInside(((ViewGroup) view).getChildAt(i));
		}
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void selectOverviewAndMenuShowAllInsideTheScreen() {
		CharaSelectActivity select = select();
		int[] header = {R.id.select_title, R.id.btn_back, R.id.btn_sample, R.id.btn_sel_kill};
		assertAllInside(select, header);
		select.findViewById(R.id.btn_sample).performClick();
		// The sample button opens another CharaSelectActivity, which must pass with the same
		// header.
		assertAllInside(open(select, CharaSelectActivity.class), header);
		assertAllInside(menu(), R.id.menu_title, R.id.btn_kill);
	}

	@Test
	public void menuButtonsOpenTheirScreens() {
		MenuActivity menu = menu();
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, menu.getRequestedOrientation());
		ViewGroup ad = menu.findViewById(R.id.fl_ad);
		assertTrue(ad.getChildAt(0) instanceof ADG);
		menu.findViewById(R.id.btn_tw).performClick();
		assertEquals(TwActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
		menu.findViewById(R.id.btn_fb).performClick();
		assertEquals(FbActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());

		menu.findViewById(R.id.btn_review).performClick();
		// Review switches the menu to portrait and opens the app URL in a view intent.
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, menu.getRequestedOrientation());
		Intent review = shadowOf(menu).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, review.getAction());
		assertEquals(menu.getString(R.string.app_url), review.getDataString());

		menu.findViewById(R.id.btn_kill).performClick();
		assertTrue(menu.isFinishing());
	}

	@Test
	public void mailCarriesTheDeviceBlock() {
		MenuActivity menu = menu();
		menu.findViewById(R.id.btn_mail).performClick();
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, menu.getRequestedOrientation());
		Intent mail = shadowOf(menu).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("message/rfc822", mail.getType());
		assertEquals(menu.getString(R.string.mail_subject), mail.getStringExtra(Intent.EXTRA_SUBJECT));
		String body = mail.getStringExtra(Intent.EXTRA_TEXT);
		// Each device line in the body ends with a newline, so the checks also pin where each line
		// ends.
		assertTrue(body, body.contains("Language: en_US\n"));
		assertTrue(body, body.contains("Device Screen: W 720  H 1280\n"));
		assertTrue(body, body.contains("App Ver: 1.0\n"));
	}
}
