/*
 * Shows the post dialog with a prefilled text and, on Post, opens Facebook's web share page with
 * the app URL and the edited text as a view Intent. Both Cancel and Post end this screen.
 */
package com.velbetra.soine.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.velbetra.soine.R;
import com.velbetra.soine.container.SocialPostContainer;

/**
 * Facebook share: the post dialog of TwActivity; Post hands the text and the app URL to
 * Facebook's web share page.
 */
public class FbActivity extends Activity {

	private SocialPostContainer socialPostContainer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The layout's root must be a SocialPostContainer; init looks up its child views, so the
		// getters used below return null until it has run.
		socialPostContainer = (SocialPostContainer) LayoutInflater.from(this).inflate(R.layout.dialog_tw, null);
		setContentView(socialPostContainer);
		socialPostContainer.init();
		socialPostContainer.getTitle().setText("Facebook");
		socialPostContainer.getEdit().setText(getString(R.string.icon_name) + " - for Android - " + getString(R.string.app_url) + " #koyonplete ");

		socialPostContainer.getCancel().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		socialPostContainer.getPost().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// appendQueryParameter encodes each value, so spaces, '#' and '&' in the user's
				// text reach the page as literal characters instead of splitting the URL.
				Uri uri = Uri.parse("https://www.facebook.com/sharer/sharer.php").buildUpon()
						.appendQueryParameter("u", getString(R.string.app_url))
						.appendQueryParameter("quote", socialPostContainer.getEdit().getText().toString())
						.build();
				startActivity(new Intent(Intent.ACTION_VIEW, uri));
				// Finishing right after the start means Back from the share page returns past this
				// dialog.
				finish();
			}
		});
	}
}
