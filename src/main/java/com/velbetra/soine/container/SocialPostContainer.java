/*
 * Root view of the post dialog that caches its title, text field and two buttons so an activity
 * can fill and wire them; until init runs every getter returns null.
 */
package com.velbetra.soine.container;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velbetra.soine.R;

/**
 * The post dialog (layout dialog_tw) shared by Twitter and Facebook.
 */
public class SocialPostContainer extends LinearLayout {
	private TextView title;
	private EditText edit;
	private View cancel, post;

	public SocialPostContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Searches only this view's children, so it works as soon as the layout is inflated.
	 */
	public void init() {
		title = findViewById(R.id.txt_post_title);
		edit = findViewById(R.id.edit_post);
		cancel = findViewById(R.id.btn_post_cancel);
		post = findViewById(R.id.btn_post);
	}

	public TextView getTitle() {
		return title;
	}

	public EditText getEdit() {
		return edit;
	}

	public View getCancel() {
		return cancel;
	}

	public View getPost() {
		return post;
	}
}
