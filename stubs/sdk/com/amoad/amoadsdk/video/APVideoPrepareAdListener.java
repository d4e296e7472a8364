// Stand-in for the AMoAd video ad SDK's callback interface APVideoPrepareAdListener.
package com.amoad.amoadsdk.video;

public interface APVideoPrepareAdListener {
	void onSuccess();
	void onFailure(String message);
}
