/*
 * Covers posting from the menu. The Twitter button opens TwActivity; without a stored token it
 * sends the browser to the authorize URL. The test fetches that URL without following redirects to
 * read the callback, delivers it as a new intent, posts the edited text and reads the posted
 * status back from TwitterApiStub. The Facebook button opens a dialog that turns the text into a
 * web share link.
 */
package com.velbetra.soine.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.velbetra.soine.R;
import com.velbetra.soine.container.SocialPostContainer;
import com.velbetra.soine.util.TwitterUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;

import twitter4j.auth.AccessToken;
import twitterapi.TwitterApiStub;

public class SocialTest extends AppTest {
	private ActivityController<TwActivity> tweet() {
		MenuActivity menu = menu();
		menu.findViewById(R.id.btn_tw).performClick();
		ActivityController<TwActivity> c = Robolectric.buildActivity(TwActivity.class, shadowOf(menu).getNextStartedActivity()).setup();
		// Runs the work that the activity posted during setup, such as starting the authorization.
		idle(0);
		return c;
	}

	private static SocialPostContainer dialog(android.app.Activity a) {
		// The post dialog is the SocialPostContainer holding the title view.
		return (SocialPostContainer) a.findViewById(R.id.txt_post_title).getParent();
	}

	@Test
	public void tweetAuthorizesInTheBrowserThenPostsTheEditedText() throws Exception {
		ActivityController<TwActivity> c = tweet();
		TwActivity tw = c.get();
		Intent browser = shadowOf(tw).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertTrue(browser.getDataString(), browser.getDataString().contains("/oauth/authorize?oauth_token="));

		HttpURLConnection page = (HttpURLConnection) new URL(browser.getDataString()).openConnection();
		// Redirects are off, so the Location header holds the callback instead of being followed.
		page.setInstanceFollowRedirects(false);
		String callback = page.getHeaderField("Location");
		assertTrue(callback, callback.startsWith(tw.getString(R.string.twitter_callback_url)));
		// The callback reaches the already open activity as a browser would deliver it, which is
		// what stores the token.
		c.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(callback)));
		idle(0);
		assertTrue(TwitterUtils.hasAccessToken(tw));

		dialog(tw).getEdit().setText("Good night #soine");
		dialog(tw).getPost().performClick();
		idle(0);
		TwitterApiStub api = TwitterApiStub.start();
		// The last status recorded by the API must be exactly the edited text.
		assertEquals("Good night #soine", api.statuses.get(api.statuses.size() - 1));
		assertEquals(tw.getString(R.string.post_comp), ShadowToast.getTextOfLatestToast());
		assertTrue(tw.isFinishing());
	}

	@Test
	public void postRefusedByTheApiKeepsTheDialog() {
		// A token is stored before the screen opens, so no browser opens. The API refuses this
		// token, so there is no toast and the dialog stays open.
		TwitterUtils.storeAccessToken(title, new AccessToken("unknown-token", "secret"));
		TwActivity tw = tweet().get();
		assertNull(shadowOf(tw).getNextStartedActivity());
		dialog(tw).getPost().performClick();
		idle(0);
		assertNull(ShadowToast.getLatestToast());
		assertFalse(tw.isFinishing());
	}

	@Test
	public void facebookPostOpensTheWebShareWithTheTextAndCancelCloses() {
		MenuActivity menu = menu();
		menu.findViewById(R.id.btn_fb).performClick();
		FbActivity fb = open(menu, FbActivity.class);
		assertEquals("Facebook", dialog(fb).getTitle().getText().toString());
		dialog(fb).getEdit().setText("Sleep well");
		dialog(fb).getPost().performClick();
		Uri share = shadowOf(fb).getNextStartedActivity().getData();
		assertEquals("www.facebook.com", share.getHost());
		// The share link carries the app URL in "u" and the text in "quote".
		assertEquals(fb.getString(R.string.app_url), share.getQueryParameter("u"));
		assertEquals("Sleep well", share.getQueryParameter("quote"));
		assertTrue(fb.isFinishing());

		menu.findViewById(R.id.btn_fb).performClick();
		fb = open(menu, FbActivity.class);
		// The second opening checks that cancel also closes the screen.
		dialog(fb).getCancel().performClick();
		assertTrue(fb.isFinishing());
	}
}
