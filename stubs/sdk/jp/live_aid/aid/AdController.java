// Stand-in for the Aid ad SDK's controller: no ad content ever loads here, so its dialog never shows.
package jp.live_aid.aid;

import android.app.Activity;

public class AdController {
	public enum DialogType { ON_DEMAND }

	public AdController(String mediaCode, Activity activity) {
	}

	public void startPreloading() {
	}

	public void stopPreloading() {
	}

	public boolean hasLoadedContent() {
		return false;
	}

	public void showDialog(DialogType type) {
	}
}
