// Stand-in for the AMoAd video ad SDK's reward: its type and amount, as the SDK reports them.
package com.amoad.amoadsdk.video;

public class APVideoReward {
	public String appRewardType;
	public String rewardAmount;

	public APVideoReward(String appRewardType, String rewardAmount) {
		this.appRewardType = appRewardType;
		this.rewardAmount = rewardAmount;
	}
}
