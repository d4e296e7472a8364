// Stand-in for the AdGeneration ad SDK's banner view: an empty view, no ad is loaded here.
package com.socdm.d.adgeneration;

import android.content.Context;
import android.widget.FrameLayout;

public class ADG extends FrameLayout {
	public enum AdFrameSize { SP }

	public ADG(Context context) {
		super(context);
	}

	public void setLocationId(String locationId) {
	}

	public void setAdFrameSize(AdFrameSize size) {
	}
}
