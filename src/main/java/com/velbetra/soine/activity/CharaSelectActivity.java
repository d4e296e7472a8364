/*
 * Shows three character entries, inflated into a vertical container, in one of two modes chosen by
 * the "Activity" extra. In selection mode, tapping an entry plays its voice clip and, once the
 * clip's duration has passed, either opens PlayActivity for an unlocked entry or shows a dialog
 * offering an in-app purchase, a video ad or cancel. Purchase and inventory callbacks store an
 * unlock flag in the second entry's preferences and unlock it, and a video ad result unlocks an
 * entry whose flag is already stored. Returning from PlayActivity alternates between two
 * full-screen ads. Collection mode instead shows each entry's collected count and opens
 * CollectionActivity.
 */
package com.velbetra.soine.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velbetra.soine.R;
import com.velbetra.soine.common.ResolutionHelper;
import com.velbetra.soine.container.SelectCharasContainer;
import com.velbetra.soine.util.IabHelper;
import com.velbetra.soine.util.IabResult;
import com.velbetra.soine.util.Inventory;
import com.velbetra.soine.util.Purchase;
import com.directtap.DirectTap;
import com.google.analytics.tracking.android.EasyTracker;

import java.util.Timer;
import java.util.TimerTask;

import jp.live_aid.aid.AdController;
import jp.tjkapp.adfurikunsdk.AdfurikunLayout;

public class CharaSelectActivity extends Activity{
	/**
	 * Kept in the order Ryu, Mao, Hayato; the click listeners identify the tapped entry by
	 * comparing it with indices 1 and 2, so changing this order changes which clip and tag a tap
	 * uses.
	 */
	private SelectCharasContainer[] scc;
	private LinearLayout charas_container;
	private FrameLayout header;
	private ImageButton back, sample, kill;
	private TextView title;
	/**
	 * One player reused across taps: it is released and re-created for each clip, and released for
	 * good in onDestroy.
	 */
	private MediaPlayer voice;
	/**
	 * Holds the "Activity" extra; the value "CharaSelectActivity" selects collection mode, and any
	 * other value selects selection mode.
	 */
	private String from_activity;
	private Dialog dialog;
	AdController mAidAdController;
	/**
	 * Stays 0 until the first resize pass in onWindowFocusChanged, which stops that pass from
	 * running again.
	 */
	private int pv_count;
	private ResolutionHelper resolutionHelper;
	private CollectionManager collManager;
	SharedPreferences pref;
	SharedPreferences.Editor e;
	private int chara_num;
	static final String TAG = "CharaSelectActivity";
	private boolean mIsPremium = false;
	private boolean mIsSubscriber = false;
	private static final String SKU_PREMIUM = "com.velbetra.soine.chara";
	/**
	 * Passed to launchPurchaseFlow; onActivityResult hands results to the billing helper, which
	 * recognises this code.
	 */
	private static final int REQUEST_CODE_PURCHASE_PREMIUM = 10001;
	/**
	 * Created when the activity is constructed on the UI thread, so runnables posted to it, such
	 * as showDialog, run there.
	 */
	private Handler handler = new Handler();
	/**
	 * Chooses which toast the inventory listener shows when no purchase is found; the buy button
	 * resets it to false.
	 */
	private boolean is_restore = false;

    private AdfurikunLayout adfurikunView;
    private String ADFURIKUN_APPID = "YOUR_ADFURIKUN_APP_ID";

	/**
	 * Collection-mode tap: takes the clip and tag from the tapped entry's position, defaulting to
	 * index 0 (title_3, "Ryu"), then opens CollectionActivity with that tag. Only collection mode
	 * attaches this listener, and there the start condition below is false, so the clip is loaded
	 * but not played.
	 */
	private View.OnClickListener OnCollectionEvent = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			SelectCharasContainer s;
			int v_id;
			// The listener sits on the entry's image, so the image's parent is the entry itself.
			s = ((SelectCharasContainer)v.getParent());
			v_id = R.raw.title_3;
			String tag = "Ryu";
			if(s == scc[1]){
				v_id = R.raw.title_2;
				tag = "Mao";
			}else if(s == scc[2]){
				v_id = R.raw.title_1;
				tag = "Hayato";
			}
			// The previous player is released before it is replaced, so its resources are freed.
			voice.release();
			voice = MediaPlayer.create(getApplicationContext(), v_id);
			if(!from_activity.equals("CharaSelectActivity")){
				voice.start();
			}
			Intent i = new Intent(CharaSelectActivity.this, CollectionActivity.class);
			i.putExtra("chara", tag);
			// A layout id serves as the request code; onActivityResult takes no action for this
			// one.
			startActivityForResult(i, R.layout.activity_blank_test);
		}
	};

	/**
	 * Selection-mode tap: ignored while a clip is still playing, so taps cannot overlap; otherwise
	 * it plays the entry's clip and hands the next step to TouchDelayStart.
	 */
	private View.OnClickListener OnCharaClickEvent = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if(!voice.isPlaying()){
				SelectCharasContainer s;
				int v_id;
				s = ((SelectCharasContainer)v.getParent());
				v_id = R.raw.title_3;
				String tag = "Ryu";
				if(s == scc[1]){
					v_id = R.raw.title_2;
					tag = "Mao";
				}else if(s == scc[2]){
					v_id = R.raw.title_1;
					tag = "Hayato";
				}	
				voice.release();
				voice = MediaPlayer.create(getApplicationContext(), v_id);
				if(!from_activity.equals("CharaSelectActivity")){
					voice.start();
				}
				TouchDelayStart(s, voice, tag);
			}
		}
		// Waits for the clip's duration on a Timer thread before acting; for example, a 2500 ms
		// clip delays the step by 2500 ms. An unlocked entry then opens PlayActivity, and a locked
		// one records its tag and posts showDialog from the UI thread.
		private void TouchDelayStart(final SelectCharasContainer scc, MediaPlayer voice, final String tag){
			final Timer timer = new Timer();
			timer.schedule(new TimerTask(){
				@Override
				public void run(){
					if(scc.isUnlock()){
						Intent i = new Intent(CharaSelectActivity.this, PlayActivity.class);
						i.putExtra("chara", tag);
						startActivityForResult(i, R.layout.activity_play);
					}
					if(!scc.isUnlock()){
						runOnUiThread(new Runnable() {
							public void run() {
								// The dialog's video ad button reads this field, so it has to be
								// set before the dialog appears.
								videoAdTag = tag;
								handler.post(showDialog);
				            }
		    			});
					}
					// Cancelling ends the timer's thread after its single run.
					timer.cancel();
				}
	       	},voice.getDuration());		
		}
	};
	
	private IabHelper mBillingHelper;
    private static final String BILLING_PUBLIC_KEY = "YOUR_BILLING_PUBLIC_KEY";
	/**
	 * Set by showDialog according to whether setup threw; when it is false, the buy button shows a
	 * toast instead of starting a purchase.
	 */
	private boolean canBilling = true;

	private String videoAdTag = "";

	/**
	 * On failure, queries the inventory again so that an earlier purchase is still found and
	 * unlocked by mGotInventoryListener. On success with the premium product, writes true under
	 * the second entry's tag in that entry's preferences and unlocks it. This product always
	 * unlocks index 1, whichever entry was tapped.
	 */
	private IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
		public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
			Log.d("billing", "Purchase finished: " + result + ", purchase: " + purchase);

			if (result.isFailure()) {
				mBillingHelper.queryInventoryAsync(mGotInventoryListener);
				return;
			}

			Log.d("billing", "Purchase successful.");

			if (purchase != null && SKU_PREMIUM.equals(purchase.getSku())) {
				// bought the premium upgrade!
				Log.d("billing", "Purchase is premium upgrade. Congratulating user.");
				mIsPremium = true;

				e = scc[1].getPreferences().edit();
				e.putBoolean((String)(scc[1].getTag()), true);
				e.commit();
				Log.i("initLocked", "pref_boolean = " + scc[1].getPreferences().getBoolean((String)scc[1].getTag(), false));
				scc[1].setUnlock();
			}
		}
	};

	/**
	 * Creates a new billing helper each time a locked entry is tapped, starts its asynchronous
	 * setup, then shows dialog 0. canBilling reflects only whether startSetup threw, not the setup
	 * result reported later.
	 */
	private Runnable showDialog = new Runnable(){
	    @Override
	    public void run(){
	    	mBillingHelper = new IabHelper(CharaSelectActivity.this, BILLING_PUBLIC_KEY);
	    	mBillingHelper.enableDebugLogging(true);
			try {
		    	mBillingHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
					public void onIabSetupFinished(IabResult result) {
						Log.d("billing", "Setup finished.");
						if (!result.isFailure()) {
							Log.d("billing", "Setup successful. Querying inventory.");
						}
					}
				});
				canBilling = true;
		    	Log.d(TAG, "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u0102\u90af\ufffd\u01c1B\ufffdB\ufffdB");
			}catch(Exception e){
				canBilling = false;
			}
			// The framework builds this dialog through onCreateDialog only the first time; later
			// calls reuse the same dialog.
			showDialog(0);
	    }
	};

	/**
	 * Runs after a failed purchase. If the inventory holds the product, it unlocks the second
	 * entry as the purchase listener does and shows the restored message; otherwise it shows a
	 * message chosen by is_restore. A failed query shows nothing.
	 */
	private IabHelper.QueryInventoryFinishedListener
	mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
		public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
			Log.d("billing", "Query inventory finished.");
			if(!result.isFailure()){
				Log.d("billing", "Query inventory was successful.");
				// Do we have the premium upgrade?
				mIsPremium = inventory.hasPurchase(SKU_PREMIUM);
				Log.d("billing", "User is " + (mIsPremium ? "PREMIUM" : "NOT PREMIUM"));

				if(mIsPremium){
					e = scc[1].getPreferences().edit();
					e.putBoolean((String)(scc[1].getTag()), true);
					e.commit();
					Log.i("initLocked", "pref_boolean = " + scc[1].getPreferences().getBoolean((String)scc[1].getTag(), false));
					scc[1].setUnlock();
					showToast(getString(R.string.restored));
				}else{
					if(is_restore){
						showToast(getString(R.string.not_phurchase_log));
					}else{
						showToast(getString(R.string.purchase_feild));
					}
				}
			}return;
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chara_select);
		collManager = CollectionManager.getInstance();

		Intent intent = getIntent();
		// The extra must be present, because the mode checks below call equals on this value.
		from_activity = intent.getStringExtra("Activity");
		Log.i("", "from_activity = " + from_activity);
		resolutionHelper = ResolutionHelper.getInstance();
        if (mAidAdController == null) {
            String keyword = "YOUR_AID_MEDIA_CODE";
            mAidAdController = new AdController(keyword, this);
        }

		adfurikunView = findViewById(R.id.adfurikun01);
        adfurikunView.setAdfurikunAppKey(ADFURIKUN_APPID);
		adfurikunView.startRotateAd();

		//ゲームに必要な部位を取得
		charas_container = findViewById(R.id.ll_charas_container);
		header = findViewById(R.id.fl_header);
		title = findViewById(R.id.select_title);
		back = findViewById(R.id.btn_back);
		sample = findViewById(R.id.btn_sample);
		kill = findViewById(R.id.btn_sel_kill);
		
		
		//キャラクターの情報格納
		LayoutInflater inflater = LayoutInflater.from(this);
		// Parallel arrays indexed by entry; each must be as long as chara_name, since that length
		// sets chara_num and the loop reads every array at the same index.
		int[] chara_name = {R.string.chara1_ryu, R.string.chara2_mao, R.string.chara3_hayato};
		String[] chara_tag = {"Ryu", "Mao", "Hayato"};
		int[] chara_image = {R.drawable.chara_1, R.drawable.mao, R.drawable.chara_3};
		int[] chara_cv = {R.string.cv1_hiiragi, R.string.cv2_hiratsuji, R.string.cv3_mizuki};
		int[] chara_topic = {R.string.chara_desc1, R.string.chara_desc2, R.string.chara_desc3};
		
		chara_num = chara_name.length;
		scc = new SelectCharasContainer[chara_num];
		
		for(int i = 0; i < chara_num; i++){
			scc[i] = (SelectCharasContainer)inflater.inflate(R.layout.select_item, null);
			scc[i].setContext(this);
			scc[i].init();
			scc[i].setName(chara_name[i]);
			scc[i].setTag(chara_tag[i]);
			// Each entry starts with the lock image and receives its real image separately;
			// initLocked is called only after the name, tag and images are set.
			scc[i].setImageResource(R.drawable.mao_lock);
			scc[i].setUnlockImage(chara_image[i]);
			String cv = getString(R.string.cv);
			scc[i].setCv(cv+getString(chara_cv[i]));
			scc[i].setTopic(chara_topic[i]);
			scc[i].initLocked();
			charas_container.addView(scc[i]);
		}

		// Creating a player up front means isPlaying, stop and release have an object to act on
		// before any tap.
		voice = MediaPlayer.create(getApplicationContext(), R.raw.title_1);
		// Collection mode: the close button finishes, the header buttons and descriptions are
		// hidden, the images open CollectionActivity, and each entry shows its collected count.
		if(from_activity.equals("CharaSelectActivity")){
			kill.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					voice.stop();
					finish();
				}
			});
			title.setText(R.string.coll_num_title);
			back.setVisibility(View.INVISIBLE);
			sample.setVisibility(View.INVISIBLE);
			// In this mode the second entry shows its real image whatever its lock state.
			scc[1].setImageResource(R.drawable.mao);
			scc[0].getDescLinear().setVisibility(View.INVISIBLE);
			scc[1].getDescLinear().setVisibility(View.INVISIBLE);
			scc[2].getDescLinear().setVisibility(View.INVISIBLE);
			scc[0].getImage().setOnClickListener(OnCollectionEvent);
			scc[1].getImage().setOnClickListener(OnCollectionEvent);
			scc[2].getImage().setOnClickListener(OnCollectionEvent);

			scc[0].getCollNum().setText(Integer.toString(collManager.trueNum(CollectionManager.RYU)));
			scc[1].getCollNum().setText(Integer.toString(collManager.trueNum(CollectionManager.MAO)));
			scc[2].getCollNum().setText(Integer.toString(collManager.trueNum(CollectionManager.HAYATO)));
			int[] chara_coll = {CollectionManager.RYU, CollectionManager.MAO, CollectionManager.HAYATO};
			for(int i = 0; i < chara_coll.length; i++){
				// A count equal to 88 shows the completion image and hides both count views; any
				// other count hides the completion image.
				if(collManager.trueNum(chara_coll[i]) == 88){
					scc[i].getCompImg().setVisibility(View.VISIBLE);
					scc[i].getCollNum().setVisibility(View.INVISIBLE);
					scc[i].getCollNumStd().setVisibility(View.INVISIBLE);
				}else{
					scc[i].getCompImg().setVisibility(View.INVISIBLE);
				}
			}
		}else{
			back.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Back works only when no clip is playing, so a clip is never cut off by
					// leaving.
					if(!voice.isPlaying()){
						voice.stop();
						finish();
					}
				}
			});
			sample.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(!voice.isPlaying()){
						// Opens a second instance of this activity in collection mode.
						Intent i = new Intent(CharaSelectActivity.this, CharaSelectActivity.class);
						i.putExtra("Activity", "CharaSelectActivity");
						startActivity(i);
					}
				}
			});
			scc[0].getImage().setOnClickListener(OnCharaClickEvent);
			scc[1].getImage().setOnClickListener(OnCharaClickEvent);
			scc[2].getImage().setOnClickListener(OnCharaClickEvent);
			kill.setVisibility(View.INVISIBLE);
			// Selection mode hides the count views and completion images of every entry.
			for(int i = 0; i < chara_num; i++){
				scc[i].getCollNum().setVisibility(View.INVISIBLE);
				scc[i].getCollNumStd().setVisibility(View.INVISIBLE);
			}
			for(int i = 0; i < chara_num; i++){
				scc[i].getCompImg().setVisibility(View.INVISIBLE);
			}
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		EasyTracker.getInstance(this.getApplicationContext()).activityStart(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		mAidAdController.startPreloading();
        adfurikunView.onResume();
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Resizes once, on the first focus change while the header's top margin is still 0;
		// pv_count and the margin check keep later focus changes from applying the margins again.
		if(pv_count == 0 && resolutionHelper.getLayoutParams(header).topMargin == 0){
			resolutionHelper.reSizeImage(back);
			resolutionHelper.reSizeImage(sample);
			resolutionHelper.reMargin(header, 0, 10, 10, 0, "");
			resolutionHelper.reMargin(kill, 0, 13, 20, 0, "");
			resolutionHelper.reMarginLinear(scc[1], 70, 0, 70, 0, "h");
			// Layout has already run by now, so the first entry's description height is known; it
			// becomes the minimum name-frame height for all entries so that they match.
			int y = scc[0].getDescLinear().getHeight();
			for(int i = 0; i < scc.length; i++){
				scc[i].getNameFrame().setMinimumHeight(y);
			}
			pv_count++;
		}
	}
	
	@Override
	protected void onPause() {
        adfurikunView.onPause();
		super.onPause();
		// Stops a playing clip when the screen is left.
		if(voice.isPlaying()){
			voice.stop();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		EasyTracker.getInstance(this.getApplicationContext()).activityStop(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Disposes of the billing helper, stops ad preloading and releases the player.
		tearDownBilling();
		mAidAdController.stopPreloading();
		adfurikunView.destroy();
		voice.release();
	}
	@Override
	protected Dialog onCreateDialog(int id){
		dialog = super.onCreateDialog(id);
		// showDialog is called from the handler on the UI thread, so runOnUiThread runs this
		// immediately, and dialog is assigned before the return below.
		this.runOnUiThread(new Runnable(){
            @Override
            public void run() {
            	AlertDialog.Builder dialog_builder = new AlertDialog.Builder(CharaSelectActivity.this);
            	String pm = getString(R.string.purchase_message);
            	// The "${price}" token is replaced with the price string in both the message and
            	// the buy label.
            	pm = pm.replace("${price}", getString(R.string.price));
				dialog_builder.setMessage(pm);
            	String buy = getString(R.string.buy);
            	buy = buy.replace("${price}", getString(R.string.price));
            	dialog_builder.setPositiveButton(buy, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (canBilling){
							is_restore = false;
							requestBilling();
						}else{
							showToast("In this device, not available purchase of the item.");
					    }
					}
				});
            	dialog_builder.setNeutralButton(R.string.video_ad, new Dialog.OnClickListener(){
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Log.d("NeutralButton", "dialoginterface: " + dialog.toString() + ", which: " + which);
						Intent i = new Intent(CharaSelectActivity.this, VideoAdActivity.class);
						i.putExtra("chara", videoAdTag);
						// The result returns to onActivityResult under this request code, carrying
						// the tag to unlock.
						startActivityForResult(i, R.layout.activity_video_ad);
					}
				});
            	dialog_builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {}
				});
            	dialog = dialog_builder.create();
            }
		});
		return dialog;
	}

	private void tearDownBilling() {
		// Also handles the case where no locked entry was tapped and the helper was never created.
		if (mBillingHelper != null) mBillingHelper.dispose();
		mBillingHelper = null;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Pass on the activity result to the helper for handling
		if (mBillingHelper != null && !mBillingHelper.handleActivityResult(requestCode, resultCode, data)) {
			super.onActivityResult(requestCode, resultCode, data);
		}
		
		// After a play session, the ads alternate through a stored flag that defaults to true: the
		// first return shows the DirectTap ad and stores false, the next shows the AdController
		// dialog if its content is loaded and stores true, and so on.
		if(requestCode == R.layout.activity_play){
			//広告表示
			SharedPreferences metapref = getSharedPreferences("metaps", Context.MODE_PRIVATE);
			SharedPreferences.Editor metae = metapref.edit();
			if(metapref.getBoolean("isDT", true)){
		    	
				new DirectTap.FullScreen(this).show();
					metae.putBoolean("isDT", false);

			}else{
				if (mAidAdController.hasLoadedContent()) {//広告が読み込み済みのとき
					mAidAdController.showDialog(AdController.DialogType.ON_DEMAND);
				}
				metae.putBoolean("isDT", true);
			}
			metae.commit();
		}
		// A return without data (the screen closed without its result) unlocks nothing.
		if(requestCode == R.layout.activity_video_ad && data != null){
			String tag = data.getStringExtra("chara");
			charaUnlock(tag);
		}
	}

	/**
	 * Unlocks the entry whose tag matches, but only if its preferences already hold true under
	 * that tag; this method never writes the flag. An unmatched tag or a false flag changes
	 * nothing.
	 */
	private void charaUnlock(String tag) {
		for(SelectCharasContainer scc_item : scc){
			if(scc_item.getTag().equals(tag)){
				boolean isUnlock = scc_item.getPreferences().getBoolean(tag, false);
				if(isUnlock){
					scc_item.setUnlock();
				}
			}	
		}
	}

	/**
	 * Starts false and is set by the purchase and inventory listeners in this activity.
	 */
	protected boolean isPremiumUser() {
		return mIsPremium;
	}

	protected boolean isSubscriber() {
		return mIsSubscriber;
	}
	/**
	 * Relies on mBillingHelper having been created by showDialog; the buy button only exists after
	 * that runnable has run.
	 */
	protected void requestBilling() {
		mBillingHelper.launchPurchaseFlow(this, SKU_PREMIUM, REQUEST_CODE_PURCHASE_PREMIUM, mPurchaseFinishedListener);
	}

	/**
	 * Posts to the UI thread so that it can be called from any thread.
	 */
	private void showToast(final String text) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(CharaSelectActivity.this, text, Toast.LENGTH_LONG).show();
			}
		});
	}
}
