/*
 * Starts the title screen under Robolectric with native graphics, prints every text in its view
 * tree and saves a PNG picture of it. TwitterApiStub and the media info hook are set up before the
 * activity is built, so they apply to everything it starts.
 */
package com.velbetra.soine;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velbetra.soine.activity.TitleActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.FileOutputStream;

import twitterapi.TwitterApiStub;

/**
 * The start run (kept out of the default test run): starts the app under Robolectric, its host
 * here, prints the texts of the screen it shows and writes a picture of it to target/title.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
	@Test
	public void start() throws Exception {
		TwitterApiStub.start();
		// Every media source reports a 400 ms duration.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(400, 0));
		// setup runs create through visible, so the views are laid out and the root has a size for
		// the bitmap.
		TitleActivity activity = Robolectric.buildActivity(TitleActivity.class).setup().get();
		View root = activity.getWindow().getDecorView();
		printTexts(root);
		// NATIVE graphics mode makes draw render real pixels into this bitmap.
		Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(picture));
		try (FileOutputStream out = new FileOutputStream("target/title.png")) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screen written to target/title.png");
	}

	private static void printTexts(View view) {
		// Depth-first; a TextView's text is printed, and Buttons print their labels because they
		// extend TextView.
		if (view instanceof TextView) {
			System.out.println(((TextView) view).getText());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
