// Stand-in for the AMoAd video ad SDK's callback interface APVideoListener.
package com.amoad.amoadsdk.video;

public interface APVideoListener {
	void onSuccess();
	void onFailure(String message);
}
