/*
 * Scales design-pixel sizes and margins by the ratio of the real screen to a 720 x 1280 design,
 * reading the display metrics on every call. One lazily made instance serves callers; each method
 * edits the view's own LayoutParams and sets them back so the view lays out again.
 */
package com.velbetra.soine.common;

import android.content.res.Resources;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

/**
 * Scales sizes and margins given in design pixels (a 720 x 1280 screen) to this screen.
 */
public class ResolutionHelper {
	private static final float DESIGN_WIDTH = 720f;
	private static final float DESIGN_HEIGHT = 1280f;

	private static ResolutionHelper _instance;

	public static ResolutionHelper getInstance() {
		if (_instance == null) {
			_instance = new ResolutionHelper();
		}
		return _instance;
	}

	public Point getDeviceSize() {
		// Resources.getSystem gives the whole display's metrics, not this app's window.
		DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
		return new Point(dm.widthPixels, dm.heightPixels);
	}

	public ViewGroup.MarginLayoutParams getLayoutParams(View v) {
		return (ViewGroup.MarginLayoutParams) v.getLayoutParams();
	}

	// mode "h" scales by the screen height, anything else by its width
	private float scale(String mode) {
		Point size = getDeviceSize();
		// On 1080 x 1920 both modes give 1.5; on 1080 x 2400 "h" gives 1.875 and width mode 1.5.
		if (mode.equals("h")) return size.y / DESIGN_HEIGHT;
		return size.x / DESIGN_WIDTH;
	}

	public void reSizeImage(View v) {
		float s = scale("");
		ViewGroup.LayoutParams lp = v.getLayoutParams();
		// Scales the current measured size, so it needs a laid-out view: before layout getWidth
		// and getHeight are 0 and the view becomes 0 x 0. Each call multiplies again, so a second
		// call scales twice.
		lp.width = (int) (v.getWidth() * s);
		lp.height = (int) (v.getHeight() * s);
		v.setLayoutParams(lp);
	}

	public void reMargin(View v, int left, int top, int right, int bottom, String mode) {
		float s = scale(mode);
		ViewGroup.MarginLayoutParams lp = getLayoutParams(v);
		// The casts truncate: at scale 1.5, 10 becomes 15 and 5 becomes 7.
		lp.setMargins((int) (left * s), (int) (top * s), (int) (right * s), (int) (bottom * s));
		v.setLayoutParams(lp);
	}

	public void reMarginLinear(View v, int left, int top, int right, int bottom, String mode) {
		reMargin(v, left, top, right, bottom, mode);
	}
}
