// Stand-in for the AMoAd video ad SDK: setup and trigger loading succeed, but no video is shown and
// no reward is granted, unless a test's own call to setRewardForTest sets the next reward.
// Callbacks arrive on the main thread after the calling code has returned, as the SDK's do.
// The close event follows only a video that was shown, that is one that a test's reward stands for.
package com.amoad.amoadsdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amoad.amoadsdk.video.APVideoLPEventListener;
import com.amoad.amoadsdk.video.APVideoListener;
import com.amoad.amoadsdk.video.APVideoLoadTriggerListener;
import com.amoad.amoadsdk.video.APVideoOnTriggerClickListener;
import com.amoad.amoadsdk.video.APVideoPrepareAdListener;
import com.amoad.amoadsdk.video.APVideoReward;
import com.amoad.amoadsdk.video.APVideoTrigger;

public class AMoAdSdk {
	private static APVideoLPEventListener lpListener;
	private static APVideoReward reward;

	public static void setRewardForTest(APVideoReward nextReward) {
		reward = nextReward;
	}

	private static void post(Runnable r) {
		new Handler(Looper.getMainLooper()).post(r);
	}

	public static void initVideoAd(Context context, String appKey, final APVideoListener listener) {
		post(new Runnable() {
			public void run() {
				listener.onSuccess();
			}
		});
	}

	public static void prepareAdDelegate(final APVideoPrepareAdListener listener) {
		post(new Runnable() {
			public void run() {
				listener.onSuccess();
			}
		});
	}

	public static void addLPEventListener(APVideoLPEventListener listener) {
		lpListener = listener;
	}

	public static void loadTrigger(String triggerKey, final APVideoLoadTriggerListener listener) {
		post(new Runnable() {
			public void run() {
				listener.onLoadTrigger(new APVideoTrigger(""));
			}
		});
	}

	public static void onTriggerClick(Activity activity, APVideoTrigger trigger, String userId, String mediaKey,
			final APVideoOnTriggerClickListener listener) {
		final APVideoReward granted = reward;
		reward = null;
		post(new Runnable() {
			public void run() {
				if (granted == null) {
					listener.onFailedToViewdAd("no video is available");
					return;
				}
				listener.onCompletedRewardJudge(granted);
				if (lpListener != null) {
					lpListener.onClose();
				}
			}
		});
	}
}
