/*
 * Tests the collection through the screens: release marks index ranges as heard, then the tests
 * check the overview's counts and completion image, a character list's entries, colours, lock
 * images and playback, the seeding and reload of the "collection" preferences, and the 88-index
 * blocks. CollectionManager is one shared instance, so releases made here show in screens opened
 * afterwards.
 */
package com.velbetra.soine.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.velbetra.soine.R;
import com.velbetra.soine.common.LocaleString;
import com.velbetra.soine.data.SoineCharacter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

public class CollectionTest extends AppTest {
	/**
	 * The same instance the screens read, so changes here reach them.
	 */
	private final CollectionManager collection = CollectionManager.getInstance();

	/**
	 * Half-open range: release(176, 179) releases 176, 177 and 178, asking LocaleString for each
	 * index before SaveHash, in play's order.
	 */
	private void release(int from, int to) {
		for (int i = from; i < to; i++) {
			LocaleString.getInstance().getLocaleString(i);
			collection.SaveHash(i);
		}
	}

	/**
	 * The sample button on character select starts another CharaSelectActivity, the overview that
	 * shows counts.
	 */
	private CharaSelectActivity overview() {
		CharaSelectActivity select = select();
		select.findViewById(R.id.btn_sample).performClick();
		return open(select, CharaSelectActivity.class);
	}

	private ActivityController<CollectionActivity> list(String chara) {
		return Robolectric.buildActivity(CollectionActivity.class, new Intent().putExtra("chara", chara)).setup();
	}

	/**
	 * No recycled view is passed, so each call builds a fresh row from the adapter's current data.
	 */
	private static TextView cell(ListView rows, int row, int id) {
		return rows.getAdapter().getView(row, null, rows).findViewById(id);
	}

	private static int image(ListView rows, int row) {
		ImageView image = rows.getAdapter().getView(row, null, rows).findViewById(R.id.img_item);
		// Compares by the resource the bitmap was decoded from, read through Robolectric's shadow.
		return shadowOf(((BitmapDrawable) image.getDrawable()).getBitmap()).getCreatedFromResId();
	}

	@Test
	public void overviewCountsEachCharacterAndOpensItsList() {
		// Three Ryu indices (176 to 178) and one Mao index (88); the expected counts 3, 1, 0 show
		// the rows are Ryu, Mao, Hayato.
		release(176, 179);
		release(88, 89);
		CharaSelectActivity overview = overview();
		String[] counts = {"3", "1", "0"};
		for (int i = 0; i < 3; i++) {
			assertEquals(counts[i], row(overview, i).getCollNum().getText().toString());
			assertEquals(View.INVISIBLE, row(overview, i).getCompImg().getVisibility());
		}
		// Clicking a row's image asks for CollectionActivity with that row's character in "chara".
		row(overview, 0).getImage().performClick();
		Intent i = shadowOf(overview).getNextStartedActivity();
		assertEquals(CollectionActivity.class.getName(), i.getComponent().getClassName());
		assertEquals("Ryu", i.getStringExtra("chara"));
	}

	@Test
	public void listShowsTheEntriesAndPlaysAReleasedOne() {
		// Releases Mao's entries 5 and 6 (indices 93 and 94); created marks where this test's
		// players begin.
		release(88 + 5, 88 + 7);
		int created = players.size();
		ActivityController<CollectionActivity> controller = list("Mao");
		CollectionActivity mao = controller.get();
		ListView rows = mao.findViewById(R.id.listView1);
		idle(0);
		assertEquals(88, rows.getAdapter().getCount());
		// The back button's text is the number of released entries, here 2.
		assertEquals("2", ((TextView) mao.findViewById(R.id.btn_back)).getText().toString());
		assertEquals("05:", cell(rows, 5, R.id.txt_number).getText().toString());
		assertEquals("Mao 5 line", cell(rows, 5, R.id.txt_body).getText().toString());
		assertEquals("12:", cell(rows, 12, R.id.txt_number).getText().toString());
		// Released rows use (250, 250, 250) and the unlock image, locked rows (100, 100, 100) and
		// the lock image.
		assertEquals(Color.rgb(250, 250, 250), cell(rows, 5, R.id.txt_body).getCurrentTextColor());
		assertEquals(Color.rgb(100, 100, 100), cell(rows, 12, R.id.txt_body).getCurrentTextColor());
		assertEquals(R.drawable.unlock, image(rows, 5));
		assertEquals(R.drawable.lock, image(rows, 12));

		shadowOf(rows).performItemClick(5);
		// Row 5 is key "0-2-1", SINGLE at point 2 at night: 2*2 + 1 = 5 in SoineCharacter's order.
		assertEquals(new SoineCharacter("Mao").getResourceId("0-2-1")[1], lastVoice());
		assertEquals(true, players.get(players.size() - 1).isReallyPlaying());
		int before = players.size();
		// Row 4 is not released, so clicking it creates no player.
		shadowOf(rows).performItemClick(4);
		assertEquals(before, players.size());
		// Row 6 is released and plays, leaving one more player for the cleanup check.
		shadowOf(rows).performItemClick(6);

		mao.findViewById(R.id.btn_sample).performClick();
		assertEquals(true, mao.isFinishing());
		// Once the screen is torn down, every player this test created must be in State.END.
		controller.pause().stop().destroy();
		for (ShadowMediaPlayer player : players.subList(created, players.size())) {
			assertEquals(ShadowMediaPlayer.State.END, player.getState());
		}
	}

	@Test
	public void completionImageShowsOnlyAtEightyEight() {
		// All 88 of Hayato (0 to 87) and 87 of Mao's (88 to 174), so only row 2 is complete.
		release(0, 88);
		release(88, 175);
		CharaSelectActivity overview = overview();
		assertEquals(View.VISIBLE, row(overview, 2).getCompImg().getVisibility());
		// At 88 the count is hidden and the completion image shown; at 87 the count stays visible.
		assertEquals(View.INVISIBLE, row(overview, 2).getCollNum().getVisibility());
		assertEquals(View.INVISIBLE, row(overview, 1).getCompImg().getVisibility());
		assertEquals("87", row(overview, 1).getCollNum().getText().toString());
	}

	@Test
	public void firstStartSeedsTheCollectionAndTheNextLoadsIt() {
		SharedPreferences prefs = title.getSharedPreferences("collection", 0);
		// The title's first start seeded the file: InitState is PREFERENCE_BOOTED and index 263,
		// the last of Ryu's block, is "false".
		assertEquals(CollectionManager.PREFERENCE_BOOTED, prefs.getInt("InitState", 0));
		assertEquals("false", prefs.getString("263", ""));
		// 200 is released through the manager, 201 only in the file; a new TitleActivity reloads
		// from the file and must keep both while 202 stays unreleased.
		release(200, 201);
		prefs.edit().putString("201", "true").commit();
		Robolectric.buildActivity(TitleActivity.class).setup();
		assertEquals("true", collection.getDoRelease(200));
		assertEquals("true", collection.getDoRelease(201));
		assertEquals("false", collection.getDoRelease(202));
	}

	@Test
	public void eachCharacterOwnsABlockOfEightyEight() {
		// 87 and 175 end Hayato's and Mao's blocks, 88 and 176 start Mao's and Ryu's, so the
		// counts 1, 2, 1 prove the block edges.
		release(87, 89);
		release(175, 177);
		assertEquals(1, collection.trueNum(CollectionManager.HAYATO));
		assertEquals(2, collection.trueNum(CollectionManager.MAO));
		assertEquals(1, collection.trueNum(CollectionManager.RYU));
		String[] chara = {"Hayato", "Mao", "Ryu"};
		for (int c = 0; c < 3; c++) {
			// Key "0-0-0" is position 0 and "15-0-0" (SPECIAL4) position 87, so each block runs
			// from c*88 to c*88 + 87.
			assertEquals(c * 88, new SoineCharacter(chara[c]).getResourceId("0-0-0")[0]);
			assertEquals(c * 88 + 87, new SoineCharacter(chara[c]).getResourceId("15-0-0")[0]);
		}
	}
}
