// Stand-in for the AMoAd video ad SDK's callback interface APVideoLoadTriggerListener.
package com.amoad.amoadsdk.video;

public interface APVideoLoadTriggerListener {
	void onLoadTrigger(APVideoTrigger trigger);
	void onFailedToLoadTrigger(String triggerKey, String errMsg);
}
