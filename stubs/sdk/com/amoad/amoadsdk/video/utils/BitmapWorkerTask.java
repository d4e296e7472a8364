// Stand-in for the AMoAd video ad SDK's image loader: loads the image at a URL into the button;
// an empty URL loads nothing.
package com.amoad.amoadsdk.video.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.ImageButton;

import java.io.InputStream;
import java.net.URL;

public class BitmapWorkerTask extends AsyncTask<String, Void, Bitmap> {
	private final ImageButton button;

	public BitmapWorkerTask(ImageButton button) {
		this.button = button;
	}

	@Override
	protected Bitmap doInBackground(String... urls) {
		if (TextUtils.isEmpty(urls[0])) {
			return null;
		}
		try (InputStream in = new URL(urls[0]).openStream()) {
			return BitmapFactory.decodeStream(in);
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	protected void onPostExecute(Bitmap bitmap) {
		if (bitmap != null) {
			button.setImageBitmap(bitmap);
		}
	}
}
