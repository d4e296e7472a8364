// Stand-in for the Adfurikun ad SDK's banner view: an empty view that can stand in a layout.
package jp.tjkapp.adfurikunsdk;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdfurikunLayout extends FrameLayout {
	public AdfurikunLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdfurikunAppKey(String appKey) {
	}

	public void startRotateAd() {
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void destroy() {
	}
}
