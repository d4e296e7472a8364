// Stand-in for the DirectTap ad SDK: its full-screen interstitial, which shows no ad here.
package com.directtap;

import android.app.Activity;

public class DirectTap {
	public static class FullScreen {
		public FullScreen(Activity activity) {
		}

		public void show() {
		}
	}
}
