/*
 * Holds one character row of the select screen: init caches the child views, the setters fill
 * them, and initLocked decides from the tag and the "purchase" preferences whether the row shows
 * its unlocked picture. The caller must set the tag, call setContext, init and setUnlockImage
 * before initLocked, which reads all of them.
 */
package com.velbetra.soine.container;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velbetra.soine.R;

/**
 * One row of the character select screen (layout select_item). Its tag is the character's name.
 */
public class SelectCharasContainer extends LinearLayout {
	// The one character that is sold; the others are open from the start.
	private static final String SOLD = "Mao";

	/**
	 * Set through setContext, not taken from getContext; getPreferences throws
	 * NullPointerException while it is unset.
	 */
	private Context context;
	private ImageView image, compImg;
	private LinearLayout descLinear;
	private FrameLayout nameFrame;
	private TextView name, cv, topic, collNum, collNumStd;
	/**
	 * Shown once unlocked; 0 until setUnlockImage runs, so that call must come before initLocked
	 * or setUnlock.
	 */
	private int unlockImage;
	private boolean unlock;

	public SelectCharasContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public void init() {
		image = findViewById(R.id.img_chara);
		descLinear = findViewById(R.id.ll_desc);
		nameFrame = findViewById(R.id.fl_name);
		name = findViewById(R.id.txt_name);
		cv = findViewById(R.id.txt_cv);
		topic = findViewById(R.id.txt_topic);
		collNum = findViewById(R.id.txt_coll_num);
		collNumStd = findViewById(R.id.txt_coll_num_std);
		compImg = findViewById(R.id.img_comp);
	}

	public void setName(int resId) {
		name.setText(resId);
	}

	public void setImageResource(int resId) {
		image.setImageResource(resId);
	}

	public void setUnlockImage(int resId) {
		unlockImage = resId;
	}

	public void setCv(String text) {
		cv.setText(text);
	}

	public void setTopic(int resId) {
		topic.setText(resId);
	}

	/**
	 * Reads the lock state; an unlocked character shows its own picture.
	 */
	public void initLocked() {
		// Every character but SOLD is open whatever the preferences say; SOLD is open only when
		// "purchase" holds true under its name, so tag "Mao" needs getBoolean("Mao") true. The
		// short-circuit reads preferences only for SOLD, and a tag that is not a String throws
		// ClassCastException there.
		unlock = !SOLD.equals(getTag()) || getPreferences().getBoolean((String) getTag(), false);
		// A locked row keeps whatever picture setImageResource gave it.
		if (unlock) {
			image.setImageResource(unlockImage);
		}
	}

	public boolean isUnlock() {
		return unlock;
	}

	public void setUnlock() {
		// Changes only this view; nothing is written to the preferences here.
		unlock = true;
		image.setImageResource(unlockImage);
	}

	/**
	 * The "purchase" preferences, which the purchase and the reward videos write.
	 */
	public SharedPreferences getPreferences() {
		// Opened on each call; initLocked reads the flag under the row's tag from this file.
		return context.getSharedPreferences("purchase", Context.MODE_PRIVATE);
	}

	public LinearLayout getDescLinear() {
		return descLinear;
	}

	public View getImage() {
		return image;
	}

	public TextView getCollNum() {
		return collNum;
	}

	public View getCollNumStd() {
		return collNumStd;
	}

	public View getCompImg() {
		return compImg;
	}

	public View getNameFrame() {
		return nameFrame;
	}
}
