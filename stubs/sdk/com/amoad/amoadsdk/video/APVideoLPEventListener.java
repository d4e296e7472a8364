// Stand-in for the AMoAd video ad SDK's callback interface APVideoLPEventListener.
package com.amoad.amoadsdk.video;

public interface APVideoLPEventListener {
	void onFailure(String errMessage);
	void onClose();
}
