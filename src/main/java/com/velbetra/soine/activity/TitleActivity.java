/*
 * Builds the title screen, points the shared CollectionManager at the private "collection"
 * preferences and loads it before any other screen reads it, then wires Start to character select
 * and Menu to the menu.
 */
package com.velbetra.soine.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.velbetra.soine.R;

/**
 * The start: loads the collection, then offers character select and the menu.
 */
public class TitleActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_title);

		CollectionManager collManager = CollectionManager.getInstance();
		// setPreferences must come before init, which reads them; on a first start init seeds the
		// file, as CollectionTest checks.
		collManager.setPreferences(getSharedPreferences("collection", Context.MODE_PRIVATE));
		collManager.init();

		findViewById(R.id.btn_start).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(TitleActivity.this, CharaSelectActivity.class);
				i.putExtra("Activity", "TitleActivity");
				startActivity(i);
			}
		});
		findViewById(R.id.btn_menu).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(TitleActivity.this, MenuActivity.class));
			}
		});
	}
}
