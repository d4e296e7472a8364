/*
 * Shows how much rewarded video time remains and plays video ads on request, adding each reward to
 * a total kept in the purchase preferences. onCreate starts the spinner and calls initVideoAd. On
 * success it sets init and chains to loadTrigger, which stores the trigger in mApTrigger and plays
 * it at once through onTriggerClick. Any load failure goes to onLoadFailed, which waits three
 * seconds and then either plays a trigger that arrived in the meantime or shows an error.
 * onCompletedRewardJudge adds rewards to play_time, and onResume compares that total with MAX_TIME
 * to choose between the achieved screen and the remaining-count screen.
 */
package com.velbetra.soine.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amoad.amoadsdk.AMoAdSdk;
import com.amoad.amoadsdk.video.APVideoLPEventListener;
import com.amoad.amoadsdk.video.APVideoListener;
import com.amoad.amoadsdk.video.APVideoLoadTriggerListener;
import com.amoad.amoadsdk.video.APVideoOnTriggerClickListener;
import com.amoad.amoadsdk.video.APVideoPrepareAdListener;
import com.amoad.amoadsdk.video.APVideoReward;
import com.amoad.amoadsdk.video.APVideoTrigger;
import com.amoad.amoadsdk.video.utils.BitmapWorkerTask;
import com.amoad.amoadsdk.video.utils.Const;
import com.velbetra.soine.R;
import com.velbetra.soine.common.ResolutionHelper;

import java.util.Timer;
import java.util.TimerTask;

public class VideoAdActivity extends Activity {

	/**
	 * Preference key for the accumulated reward total; it is written in onCompletedRewardJudge and
	 * read in onResume.
	 */
	private static final String PLAY_TIME = "play_time";

	// 最大再生可能時間
	private static final int MAX_TIME = 20;

	private Context mContext;

	/**
	 * True once initVideoAd has succeeded, so Play then only needs prepareAdDelegate; it can also
	 * arrive as true through the init extra.
	 */
	private boolean init;

	/**
	 * Holds the trigger from the latest successful loadTrigger; null means Play must load one, and
	 * onClose resets it to null.
	 */
	private APVideoTrigger mApTrigger;
	private ImageButton mTrigger;

	/**
	 * Stays 0 until the one-time layout adjustment in onWindowFocusChanged has run.
	 */
	private int pvCount;
	private ResolutionHelper resolutionHelper;

	/**
	 * Comes in through the chara extra and goes back unchanged in the result intent.
	 */
	private String charaTag = "";

	private ImageButton btnBack, btnPlay;
	private TextView txtMessage;

	private View vProgress;
	private ImageView imgProgress;
	private RotateAnimation rotate;

	private SharedPreferences prefVideoAd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_video_ad);

		charaTag = getIntent().getStringExtra("chara");
		Log.d("", "charaTag: " + charaTag);

		init = getIntent().getBooleanExtra("init",false);
		
		resolutionHelper = ResolutionHelper.getInstance();
		mContext = getApplicationContext();

		txtMessage = findViewById(R.id.txt_message);

		mTrigger = new ImageButton(this);
		btnBack = findViewById(R.id.btn_circle_back);
		btnPlay = findViewById(R.id.btn_circle_play);
		btnBack.setOnClickListener(btnAction);
		btnPlay.setOnClickListener(btnAction);

		prefVideoAd = getSharedPreferences(
				"purchase", Context.MODE_PRIVATE);

		vProgress = findViewById(R.id.v_progress);
		imgProgress = findViewById(R.id.img_progress);
		imgProgress.setBackgroundResource(R.drawable.img_00);
		// Turns twice over four seconds around the absolute pixel point (292, 330).
		rotate = new RotateAnimation(0, 720, 146f * 2, 165f * 2);
		rotate.setDuration(4000);
		imgProgress.startAnimation(rotate);
		// Shows the spinner and disables Play while initialization and loading run.
		setProgress(true);


		initVideoAd();
	}

	private View.OnClickListener btnAction = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v == btnBack) {
				finishWithResult();
			} else if (v == btnPlay) {
				// The spinner goes on first so Play cannot be tapped again while an ad is loading
				// or playing.
				setProgress(true);
				// トリガーが空かどうかをチェック
				if (mApTrigger != null) { // mApTriggerが空でない場合
					onTriggerClick();
				} else { // mApTriggerが空の場合
					// Without a trigger, the SDK is initialized if that has not yet succeeded, and
					// otherwise only delivery is prepared; both paths end in loadTrigger and then
					// playback.
					if (!init) {
						initVideoAd();
					} else {
						prepareAdDelegate();
					}
				}
			}
		}
	};

	private void setProgress(final boolean flg) {
		// Posted to the UI thread because callers include SDK callbacks and the Timer thread in
		// onLoadFailed.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (flg) {
					btnPlay.setEnabled(false);
					vProgress.setVisibility(View.VISIBLE);
					imgProgress.setVisibility(View.VISIBLE);
					imgProgress.startAnimation(rotate);
				} else {
					btnPlay.setEnabled(true);
					imgProgress.clearAnimation();
					imgProgress.setVisibility(View.GONE);
					vProgress.setVisibility(View.GONE);
				}
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();

		// 再生時間取得
		int play_time = prefVideoAd.getInt(PLAY_TIME, 0);

		FrameLayout flVideoAd = findViewById(R.id.fl_video_ad);
		// Example: a stored total of 20 leaves 0 and shows the achieved screen, while 7 leaves 13
		// and shows that count.
		if (MAX_TIME - play_time <= 0) {
			flVideoAd.setBackgroundResource(R.drawable.haikei);
			String s = "<big><font color='#99ffee'>"
					+ getString(R.string.videoad_athieve).replace("\n", "</big></font><br>");
			txtMessage.setText(Html.fromHtml(s));

			findViewById(R.id.ll_videoad_play).setVisibility(View.GONE);

			SharedPreferences.Editor edit = prefVideoAd.edit();
			// Records the achievement as the Mao flag in the same preferences, committed
			// synchronously.
			edit.putBoolean("Mao", true);
			edit.commit();
		} else {
			flVideoAd.setBackgroundResource(R.drawable.background);
			String s = getString(R.string.videoad_no_athieve);
			// The ${n} placeholder in the resource text becomes the remaining count in the
			// highlight colour.
			s = s.replace("${n}", "<font color='#99ffee'>" + (MAX_TIME - play_time) + "</font>");
			txtMessage.setText(Html.fromHtml(s));

			findViewById(R.id.ll_videoad_play).setVisibility(View.VISIBLE);
		}

		// 広告が見終わった
		AMoAdSdk.addLPEventListener(new APVideoLPEventListener() {
			
			@Override
			public void onFailure(String errMessage) {
				System.out.println("AMoAdSdk.addLPEventListener#onFailure "
						+ errMessage);
			}

			@Override
			public void onClose() {
				// 広告が見終わった場合に実行したい処理を記述.
				setProgress(false);
				// Clearing the trigger makes the next Play tap fetch a new one rather than reuse
				// the one just shown.
				mApTrigger = null;
			}
		});
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		LinearLayout llMsg = findViewById(R.id.ll_msg_container);
		// Runs once: pvCount rises only after the adjustment is applied, and only while the top
		// margin is still 0.
		if (pvCount == 0) {
			if (resolutionHelper.getLayoutParams(llMsg).topMargin == 0) {
				resolutionHelper.reMargin(llMsg, 0, 30, 0, 0, "");
				LinearLayout llBtnContainer = findViewById(R.id.ll_button_container);
				// The top padding equals the measured height of txt_back, which is known only
				// after layout, so this is done on focus change.
				llBtnContainer.setPadding(0, findViewById(R.id.txt_back).getHeight(), 0, 0);
				pvCount++;
			}
		}
	}

	/**
	 * 動画広告の初期化を行います。
	 */
	void initVideoAd() {
		String amoAdTag = "YOUR_AMOAD_APP_KEY";
		AMoAdSdk.initVideoAd(getApplicationContext(), amoAdTag,
				new APVideoListener() {
					@Override
					public void onSuccess() {
						// Lets a later Play tap skip initialization and go through
						// prepareAdDelegate.
						init = true;
						loadTrigger();
					}

					@Override
					public void onFailure(String paramString) {
						init = false;
						onLoadFailed();
					}
				});
	}

	/**
	 * 動画広告の配信準備を行い、成功したらトリガーをロードします。
	 */
	void prepareAdDelegate() {
		AMoAdSdk.prepareAdDelegate(new APVideoPrepareAdListener() {
			@Override
			public void onSuccess() {
				loadTrigger();
			}

			@Override
			public void onFailure(String paramString) {
				onLoadFailed();
			}
		});
	}

	/**
	 * 動画広告のトリガーのロードを行います。
	 */
	void loadTrigger() {
		AMoAdSdk.loadTrigger(Const.TRIGGER_KEY, new APVideoLoadTriggerListener() {
			@Override
			public void onLoadTrigger(APVideoTrigger aTrigger) {
				Log.d("trigger", "trigger:" + aTrigger);

				// Stored before playback so the timer in onLoadFailed and the Play button can see
				// it.
				mApTrigger = aTrigger;

				// トリガー画像をボタンに読み込む
				BitmapWorkerTask task = new BitmapWorkerTask(mTrigger);
				// Loads the trigger image from its URL into mTrigger in the background.
				task.execute(new String[] { mApTrigger.url });

				// Playback starts straight away, without waiting for a tap on the trigger image.
				onTriggerClick();
			}

			@Override
			public void onFailedToLoadTrigger(String triggerKey, String errMsg) {
				onLoadFailed();
			}
		});
	}

	/**
	 * 動画広告のロードが失敗した場合の処理を実装します。
	 */
	void onLoadFailed() {
		// Waits 3000 ms on a Timer thread, which ends after it; if a trigger has arrived by then
		// it is played, otherwise an error is shown.
		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				if (mApTrigger != null) {
					onTriggerClick();
				} else {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							setProgress(false);
							txtMessage.setText(R.string.videoad_error);
						}
					});
				}
				timer.cancel();
			}
		}, 3000);
	}

	/**
	 * onLoadTriggerにより取得したmApTriggerをもとに、 onClickTriggerを実行します。
	 */
	void onTriggerClick() {
		Log.d("mATrigger", "mApTrigger: " + mApTrigger);
		String mediaTag = "YOUR_MEDIA_KEY";
		AMoAdSdk.onTriggerClick(this, mApTrigger, "inAppUserId", mediaTag,
				new APVideoOnTriggerClickListener() {
					@Override
					@SuppressLint("CommitPrefEdits")
					public void onCompletedRewardJudge(APVideoReward reward) {
						// Only local rewards are counted, and an empty amount only shows a toast.
						if (reward.appRewardType.equals("local")) { // 広告表示回数報酬の場合
							if (TextUtils.isEmpty(reward.rewardAmount)) {
								Toast.makeText(mContext,
										"failed reward...",
										Toast.LENGTH_LONG).show();
							} else {
								SharedPreferences.Editor edit = prefVideoAd
										.edit();
								// parseInt needs rewardAmount to be a decimal integer string.
								// Example: a stored total of 12 and an amount of "5" store 17.
								int add_time = Integer
										.parseInt(reward.rewardAmount);
								int play_time = add_time
										+ prefVideoAd.getInt(PLAY_TIME, 0);
								edit.putInt(PLAY_TIME, play_time);
								edit.commit();
							}
						}
					}

					@Override
					public void onFailedToViewdAd(String errMsg) {
						// エラー発生時の処理
						setProgress(false);
						Toast.makeText(mContext,
								"トリガー画像タップ後にエラーが発生した",
								Toast.LENGTH_LONG).show();
					}
				});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back hands the chara tag back in the same way as the back button.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finishWithResult();
		}
		return super.onKeyDown(keyCode, event);
	}

	private void finishWithResult() {
		Intent i = new Intent();
		// Returns RESULT_OK with the chara tag the activity was started with, whether or not a
		// reward was earned.
		i.putExtra("chara", charaTag);
		setResult(RESULT_OK, i);
		finish();
	}
}
