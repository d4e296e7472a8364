/*
 * Lets the user post an editable status to Twitter through Twitter4J. If TwitterUtils reports no
 * stored access token, it runs OAuth authorization first. onCreate builds the dialog view,
 * pre-fills the text and, when needed, calls startAuthorize, which fetches a request token off the
 * main thread and opens its authorization URL. The callback reaches onNewIntent, which exchanges
 * the verifier and the same mRequestToken for an access token and passes it to successOAuth for
 * storage. Posting runs updateStatus in the background and closes the activity only when it
 * succeeds, while onStart and onStop report the activity to Google Analytics.
 */
package com.velbetra.soine.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.velbetra.soine.R;
import com.velbetra.soine.container.SocialPostContainer;
import com.velbetra.soine.util.TwitterUtils;
import com.google.analytics.tracking.android.EasyTracker;

import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;

public class TwActivity extends Activity {
	
	private SocialPostContainer socialPostContainer;
	
	private EditText tw_edit;
	
	/**
	 * One instance is shared by authorization and posting, and the request token it issues is
	 * later passed back to this same instance.
	 */
	private Twitter mTwitter;
	/**
	 * Set by the background task in startAuthorize and read in onNewIntent; it stays null until a
	 * request token has been obtained.
	 */
	private RequestToken mRequestToken;
	/**
	 * Read from resources; onNewIntent only accepts intents whose data string begins with this
	 * value.
	 */
	private String mCallbackURL;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The layout is inflated with no parent and its root is cast to SocialPostContainer, so
		// dialog_tw must have that view as its root; init is called before the title, edit, cancel
		// and post accessors are used.
		socialPostContainer = (SocialPostContainer) LayoutInflater.from(this).inflate(R.layout.dialog_tw, null);
		setContentView(socialPostContainer);
		socialPostContainer.init();
		socialPostContainer.getTitle().setText("Twitter");

		tw_edit = socialPostContainer.getEdit();
		// The editor starts with the app name, " - for Android - ", the app URL and a hashtag, and
		// the user can change all of it before posting.
		tw_edit.setText(getString(R.string.icon_name) + " - for Android - " + getString(R.string.app_url) + " #koyonplete ");

		socialPostContainer.getCancel().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		socialPostContainer.getPost().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				postTwitter();
			}
		});

		// アクセストークンがあるか
		mCallbackURL = getString(R.string.twitter_callback_url);
		// Created before the token check so both the authorization path and postTwitter work with
		// the same object.
		mTwitter = TwitterUtils.getTwitterInstance(this);

		// Without a stored token the authorization starts at once; with one, the user can post
		// right away.
		if(!TwitterUtils.hasAccessToken(this)) {
			startAuthorize();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		 
		  // 1. Google Analytics tracker の取得
		  EasyTracker easyTracker = EasyTracker.getInstance(getApplicationContext());

		  // 2. アクティビティ開始のマーキング
		  easyTracker.activityStart(this);
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}
	
	@Override
	protected void onStop() {
		super.onStop();

		// Google Analytics tracker の取得
		EasyTracker easyTracker = EasyTracker.getInstance(getApplicationContext());

		// アクティビティ終了のマーキング
		easyTracker.activityStop(this);
	}

	
	// ##### 認証 開始 #####
	// 認証開始
	private void startAuthorize() {
    	AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                String url = null;
                try {
                	Log.i(getApplicationContext().getPackageName(), "doInbackground_callbackURL = " + mCallbackURL);
                    // A network call, which is why it runs in doInBackground; on TwitterException
                    // url stays null and onPostExecute only logs the failure.
                    mRequestToken = mTwitter.getOAuthRequestToken(mCallbackURL);
                    Log.i("soine_startAuthorize", "return = " + (mRequestToken != null));
                    url = mRequestToken.getAuthorizationURL();
                } catch (TwitterException e) {
                    e.printStackTrace();
                    Log.i("soine_startAuthorize", "return = false");
                }
                return url;
            }
            @Override
            protected void onPostExecute(String url) {
            	Log.i(getApplicationContext().getPackageName(), "onPostExecute_callbackURL = " + mCallbackURL);
                if(url != null) {
                    // The authorization page opens in whatever app handles ACTION_VIEW for that
                    // URL.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                    Log.i(getApplicationContext().getPackageName(), "onPostExecute_return = " + url);
                } else {
                    Log.i(getApplicationContext().getPackageName(), "onPostExecute_return = false");
                }
            }
        };
        task.execute();
    }
	
	// コールバック
    @Override
    public void onNewIntent(Intent intent) {
        Log.i(getApplicationContext().getPackageName(), "onNewIntent_callbackURL = " + mCallbackURL);
        // Any intent without data, or whose data does not begin with mCallbackURL, is ignored, so
        // only the OAuth callback goes on to the token exchange.
        if(intent == null
                || intent.getData() == null
                || !intent.getData().toString().startsWith(mCallbackURL)) {
            Log.i(getApplicationContext().getPackageName(), "onNewIntent_return = false");
            return;
        }
        // The verifier from the callback query is handed to the background task as its only
        // parameter.
        String verifier = intent.getData().getQueryParameter("oauth_verifier");
        
        AsyncTask<String, Void, AccessToken> task
            = new AsyncTask<String, Void, AccessToken>() {
            @Override
            protected AccessToken doInBackground(String... params) {
                AccessToken accessToken = null;
                try {
                	Log.i(getApplicationContext().getPackageName(), "onNewIntent_return = true");
                    // Exchanges the request token saved by startAuthorize plus the verifier for an
                    // access token; on failure it stays null and onPostExecute only logs.
                    accessToken = mTwitter.getOAuthAccessToken(mRequestToken,params[0]);
                } catch (TwitterException e) {
                    e.printStackTrace();
                    Log.i(getApplicationContext().getPackageName(), "onNewIntent_return = false");
                }
                return accessToken;
            }
            @Override
            protected void onPostExecute(AccessToken accessToken) {
            	if(accessToken != null) {
            		Log.i(getApplicationContext().getPackageName(), "onPostExecute_return = true");
                    successOAuth(accessToken);
                } else {
                	
                    Log.i(getApplicationContext().getPackageName(), "onPostExecute_return = false");
                }
            }
        };
        task.execute(verifier);
    }
    // ##### 認証 終了 #####
    
    
    // 認証が完了したときに呼ばれる
    private void successOAuth (AccessToken accessToken) {
    	Log.i(getApplicationContext().getPackageName(), "successOAuth_AccessToken received");
    	
    	// アクセストークンを保存してリスタート
    	TwitterUtils.storeAccessToken(this, accessToken);
        // Relaunches TwActivity with an intent that carries no data, so if it is delivered to
        // onNewIntent the first check returns early.
        Intent intent = new Intent(this, TwActivity.class);
        startActivity(intent);
    }
    
    private void postTwitter() {
		// updateStatus needs the network, so it runs in doInBackground and the outcome comes back
		// as a Boolean.
		AsyncTask<String, Void, Boolean> async = new AsyncTask<String, Void, Boolean>() {
			@Override
			protected Boolean doInBackground(String... params) {
				boolean isPosted = true;
			    try {
			    	mTwitter.updateStatus(params[0]);
			    } catch(TwitterException te) {
			    	isPosted = false;
			    	te.printStackTrace();
			    }
				return isPosted;
			}
			@Override
			protected void onPostExecute(Boolean result) {
				// Only a successful post shows the completion toast and closes the activity; on
				// failure the text stays in the editor and no message is shown.
				if(result){
		    		showToast(getString(R.string.post_comp));
					TwActivity.this.finish();
		    	}
			}
		};
		// The text is read on the UI thread at the moment Post is tapped and reaches the task as
		// params[0].
		async.execute(socialPostContainer.getEdit().getText().toString());
	}
    private void showToast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}
}
