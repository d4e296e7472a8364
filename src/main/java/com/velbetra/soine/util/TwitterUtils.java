/*
 * Creates a twitter4j client with the app's consumer key and, when one was saved, the user's
 * access token; the token and its secret are saved together in a private preferences file and read
 * back only as a pair.
 */
package com.velbetra.soine.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.velbetra.soine.R;

import twitter4j.Twitter;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;

/**
 * Builds the Twitter client and keeps its access token in SharedPreferences.
 */
public class TwitterUtils {
	private static final String PREF_NAME = "twitter_access_token";
	private static final String TOKEN = "token";
	private static final String TOKEN_SECRET = "token_secret";

	public static Twitter getTwitterInstance(Context context) {
		// A new client on every call; the saved token is attached only when both strings exist.
		Twitter twitter = new TwitterFactory().getInstance();
		twitter.setOAuthConsumer(context.getString(R.string.twitter_consumer_key),
				context.getString(R.string.twitter_consumer_secret));
		if (hasAccessToken(context)) {
			twitter.setOAuthAccessToken(loadAccessToken(context));
		}
		return twitter;
	}

	public static void storeAccessToken(Context context, AccessToken accessToken) {
		SharedPreferences.Editor editor = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit();
		editor.putString(TOKEN, accessToken.getToken());
		editor.putString(TOKEN_SECRET, accessToken.getTokenSecret());
		// commit writes synchronously, so a hasAccessToken right after sees the pair.
		editor.commit();
	}

	public static boolean hasAccessToken(Context context) {
		return loadAccessToken(context) != null;
	}

	private static AccessToken loadAccessToken(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		String token = preferences.getString(TOKEN, null);
		String tokenSecret = preferences.getString(TOKEN_SECRET, null);
		// Either string missing counts as no token, so a half-stored pair is never used.
		if (token == null || tokenSecret == null) {
			return null;
		}
		return new AccessToken(token, tokenSecret);
	}
}
