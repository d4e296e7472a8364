// Stand-in for the AMoAd video ad SDK's callback interface APVideoOnTriggerClickListener.
package com.amoad.amoadsdk.video;

public interface APVideoOnTriggerClickListener {
	void onCompletedRewardJudge(APVideoReward reward);
	void onFailedToViewdAd(String errMsg);
}
