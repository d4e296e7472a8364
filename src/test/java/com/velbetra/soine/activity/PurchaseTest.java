/*
 * Covers unlocking the locked second row, Mao, from the select screen. Tapping the row shows an
 * AlertDialog: its positive button buys through IabHelper, and its neutral button starts
 * VideoAdActivity, where a rewarded video adds to "play_time" in the "purchase" preferences.
 * IabHelper.setOwnedForTest and AMoAdSdk.setRewardForTest choose each test's outcome beforehand.
 * The unlock itself is the "Mao" boolean in the same preferences.
 */
package com.velbetra.soine.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.velbetra.soine.R;
import com.velbetra.soine.util.IabHelper;
import com.amoad.amoadsdk.AMoAdSdk;
import com.amoad.amoadsdk.video.APVideoReward;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class PurchaseTest extends AppTest {
	private CharaSelectActivity select;

	/**
	 * The owned item set through the static setter would outlive the test, so it is cleared after
	 * each one.
	 */
	@After
	public void nothingOwned() {
		IabHelper.setOwnedForTest(null);
	}

	private AlertDialog tapMao() throws Exception {
		select = select();
		row(select, 1).getImage().performClick();
		// The dialog shows asynchronously after the click, so the test waits for it before
		// returning it.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private void press(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		// idle(0) runs what the click posted to the main looper, such as the video SDK's
		// callbacks.
		idle(0);
	}

	private ActivityController<VideoAdActivity> videoAd(int playTime) throws Exception {
		// play_time is written before the dialog opens, so VideoAdActivity reads this count when
		// it is set up.
		title.getSharedPreferences("purchase", 0).edit().putInt("play_time", playTime).commit();
		press(tapMao(), AlertDialog.BUTTON_NEUTRAL);
		Intent i = shadowOf(select).peekNextStartedActivity();
		assertEquals("Mao", i.getStringExtra("chara"));
		ActivityController<VideoAdActivity> c = Robolectric.buildActivity(VideoAdActivity.class, i).setup();
		// Runs the SDK setup callbacks that the activity's creation posted, so the screen is ready
		// when it is returned.
		idle(0);
		return c;
	}

	private static String message(Activity a) {
		return ((TextView) a.findViewById(R.id.txt_message)).getText().toString();
	}

	@Test
	public void lockedMaoOffersThePurchaseAtItsPrice() throws Exception {
		AlertDialog dialog = tapMao();
		String price = select.getString(R.string.price);
		// The message must contain the real price and no leftover "${price}" placeholder.
		TextView msg = dialog.findViewById(android.R.id.message);
		assertTrue(msg.getText().toString().contains(price));
		assertFalse(msg.getText().toString().contains("${price}"));
		assertEquals("Buy (" + price + ")", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
	}

	@Test
	public void unpaidBuyToastsThatThePurchaseFailed() throws Exception {
		press(tapMao(), AlertDialog.BUTTON_POSITIVE);
		// Nothing is owned, so the purchase fails: the failure toast shows and Mao stays locked.
		assertEquals(select.getString(R.string.purchase_feild), ShadowToast.getTextOfLatestToast());
		assertFalse(row(select, 1).isUnlock());
	}

	@Test
	public void buyWhenTheItemIsOwnedUnlocksMaoAndSavesIt() throws Exception {
		// With the item already owned, buying counts as a restore: the row unlocks, "Mao" is saved
		// and the restored toast shows.
		IabHelper.setOwnedForTest("com.velbetra.soine.chara");
		press(tapMao(), AlertDialog.BUTTON_POSITIVE);
		assertTrue(row(select, 1).isUnlock());
		assertTrue(select.getSharedPreferences("purchase", 0).getBoolean("Mao", false));
		assertEquals(select.getString(R.string.restored), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void rewardVideoAddsTheLocalRewardAndBackReturnsTheCharacter() throws Exception {
		AMoAdSdk.setRewardForTest(new APVideoReward("local", "2"));
		VideoAdActivity video = videoAd(3).get();
		assertTrue(message(video), message(video).contains("17"));
		// The reward amount "2" is added to the seeded count, so 3 + 2 gives 5.
		assertEquals(5, video.getSharedPreferences("purchase", 0).getInt("play_time", 0));
		assertTrue(video.findViewById(R.id.btn_circle_play).isEnabled());

		video.findViewById(R.id.btn_circle_back).performClick();
		// Back finishes with RESULT_OK and returns the character name for the select screen.
		assertTrue(video.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(video).getResultCode());
		assertEquals("Mao", shadowOf(video).getResultIntent().getStringExtra("chara"));
	}

	@Test
	public void emptyRewardAddsNothingAndSaysSo() throws Exception {
		AMoAdSdk.setRewardForTest(new APVideoReward("local", ""));
		VideoAdActivity video = videoAd(3).get();
		// An empty amount leaves the count at 3 and only shows the failure toast.
		assertEquals(3, video.getSharedPreferences("purchase", 0).getInt("play_time", 0));
		assertEquals("failed reward...", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aVideoThatFailsToShowLeavesPlayUsable() throws Exception {
		// No reward is set, so the click on play reports that no video is available; the button
		// must stay enabled.
		VideoAdActivity video = videoAd(3).get();
		View play = video.findViewById(R.id.btn_circle_play);
		assertTrue(play.isEnabled());
		play.performClick();
		idle(0);
		assertTrue(play.isEnabled());
	}

	@Test
	public void twentyVideosShowTheAchievementAndUnlockMao() throws Exception {
		// A count of 20 is already enough when the screen opens: it shows "Achieved!", hides the
		// play row and saves Mao as unlocked.
		VideoAdActivity video = videoAd(20).get();
		assertTrue(message(video).startsWith("Achieved!"));
		assertEquals(View.GONE, video.findViewById(R.id.ll_videoad_play).getVisibility());
		assertTrue(video.getSharedPreferences("purchase", 0).getBoolean("Mao", false));
	}

	@Test
	public void returnFromTheVideosUnlocksMaoOnlyWhenEarned() throws Exception {
		videoAd(3);
		Intent toVideo = shadowOf(select).getNextStartedActivity();
		Intent back = new Intent().putExtra("chara", "Mao");
		shadowOf(select).receiveResult(toVideo, Activity.RESULT_CANCELED, null);
		shadowOf(select).receiveResult(toVideo, Activity.RESULT_OK, back);
		// Neither a canceled result nor an OK result carrying "Mao" unlocks the row while the
		// saved flag is false. After the flag is set, the same OK result does unlock it, so the
		// row follows the saved flag.
		assertFalse(row(select, 1).isUnlock());
		select.getSharedPreferences("purchase", 0).edit().putBoolean("Mao", true).commit();
		shadowOf(select).receiveResult(toVideo, Activity.RESULT_OK, back);
		assertTrue(row(select, 1).isUnlock());
	}
}
