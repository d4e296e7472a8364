// Stand-in for the AMoAd video ad SDK's trigger: the address of the trigger's image.
package com.amoad.amoadsdk.video;

public class APVideoTrigger {
	public String url;

	public APVideoTrigger(String url) {
		this.url = url;
	}
}
