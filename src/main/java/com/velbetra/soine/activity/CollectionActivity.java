/*
 * Builds a list of 88 voice entries for the character named by the intent extra "chara", marks
 * each as unlocked or locked, shows the unlocked count, and plays an entry's voice when an
 * unlocked row is tapped. onCreate picks a block start in text_id_offset (Hayato 0, Mao 88, Ryu
 * 176). Row i reads its release flag and label at that start plus i. The row's position also
 * indexes res_ID, whose key strings SoineCharacter turns into resource ids. One MediaPlayer field
 * is shared by the item click, the back button and the lifecycle callbacks, so onCreate must
 * create it before any of them run; it is replaced on every playing tap and released in onDestroy.
 */
package com.velbetra.soine.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.velbetra.soine.R;
import com.velbetra.soine.common.LocaleString;
import com.velbetra.soine.data.ActionManager;
import com.velbetra.soine.data.Hayato;
import com.velbetra.soine.data.Mao;
import com.velbetra.soine.data.Ryu;
import com.velbetra.soine.data.SoineCharacter;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity for collection view
 */
public class CollectionActivity extends Activity {

	/**
	 * actual number of the unlocked voices
	 */
	private int truenum;
	/**
	 * tap point.
	 */
	enum TAP_POINT {
		/**
		 * Only the ordinals of these constants are used, as the middle field of the res_ID keys:
		 * HEAD 0, ARM 1, CHEST 2, ABS 3, GROIN 4. NUM appears in no key, and the swipe and special
		 * keys write a literal "0", which is the same digit as HEAD.
		 */
		HEAD,
		ARM,
		CHEST,
		ABS,
		GROIN,
		NUM};
	
		/**
		 * An ImageButton to return main screen
		 */
		private ImageButton back;
		/**
		 * A selected character
		 */
		private String charaSelect;
		/**
		 * A instance of selected SoineCharacter
		 */
		private SoineCharacter character_instance;
		/**
		 * A instance of selected character
		 * object class for
		 * collection manager use
		 */
		private Object chara_inst;
		
		private Object chara_instance;
		
		/**
		 * An id of text resource.(Base)
		 */
		private int text_id_base;
		/**
		 * The first entry of the character's block in the release flags and locale strings.
		 */
		private int text_id_offset;
		
		/**
		 * A text selected by user tapping
		 */
		private String textSelect;
		
		/**
		 * A instance of locale string getting class
		 */
		private LocaleString ls;
		/**
		 * A instance of Collection manager
		 */
		private CollectionManager collManager;
		/**
		 * A instance of character action resource id getting class
		 */
		private ActionManager actM;
		/**
		 * A instance of voice play
		 */
		private MediaPlayer voice_play;
		
		private Object character_inst;
		
		/**
		 * override onCreate
		 */
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			// Everything the list and the listeners need is set up in this one call, so no other
			// callback may touch these fields before onCreate has run.
			super.onCreate(savedInstanceState);
			
			setContentView(R.layout.activity_blank_test);
			
			// The button with id btn_sample acts as the back control; its listener is attached at
			// the end of onCreate.
			back = findViewById(R.id.btn_sample);
			// Shared singletons: LocaleString supplies row labels, CollectionManager supplies the
			// "true"/"false" release flags, both indexed by the same entry number.
			ls = LocaleString.getInstance();
			collManager = CollectionManager.getInstance();
			actM = ActionManager.getInstance();
			// A placeholder player is created so that onPause, onStop, onDestroy and the first tap
			// can call isPlaying or release without a null check.
			voice_play = new MediaPlayer();
			
			//get the selected character
			charaSelect = getIntent().getStringExtra("chara");
			// This object converts a res_ID key into resource ids for the tap handler, so it must
			// be built from the same name that selects the text block below.
			character_instance = new SoineCharacter(charaSelect);
			
			// The comparisons are exact and case-sensitive. getStringExtra returns null when the
			// extra is missing, and calling equals on that null reference throws
			// NullPointerException.
			if(charaSelect.equals("Ryu"))
			{
				chara_inst = new Ryu();
			Log.v("chara_inst","RYU");
			}
			else if(charaSelect.equals("Mao"))
			{
				chara_inst = new Mao();
			Log.v("chara_inst","MAO");
			}
			else if(charaSelect.equals("Hayato"))
			{
				chara_inst = new Hayato();
			Log.v("chara_inst","HAYATO");
			}
			
			//getting resouce 
			Bitmap unlockImage = BitmapFactory.decodeResource(getResources(), R.drawable.unlock);
			// Both bitmaps are decoded once, and the same two Bitmap objects are handed to every
			// row instead of being decoded per row.
			Bitmap lockImage = BitmapFactory.decodeResource(getResources(), R.drawable.lock);
			
			
			//text id
			//default
			text_id_base = R.string.text_1_001;
			// The offsets split one flat index space into three blocks of 88: Hayato 0..87, Mao
			// 88..175, Ryu 176..263. A name matching none of the three leaves the int field at its
			// default 0, so Hayato's block is shown.
			if(charaSelect.equals("Ryu"))
			{
				text_id_offset = 176;
			}else if(charaSelect.equals("Mao"))
			{
				text_id_offset = 88;
			}else if(charaSelect.equals("Hayato"))
			{
				text_id_offset = 0;
			}
			
				// Reset before the loop; it is incremented only for rows whose flag is "true", so
				// it ends between 0 and 88.
				truenum = 0;
				
				//custom listView
				final List<CustomData> objects = new ArrayList<CustomData>();
				
				//set data
				for(int i = 0; i < 88; ++i){
					
				    // One row is built per entry of the character's block, read at text_id_offset +
				    // i for i in 0..87. For example, Mao's row 5 reads entry 93.
				    CustomData item = new CustomData();
				    //set data
				    if(collManager.getDoRelease(text_id_offset + i).equals("true")){
				    	// Unlocked rows get the (250, 250, 250) text colour and the unlock bitmap;
				    	// only these rows add to truenum.
				    	item.setTextColor(250, 250, 250);
				    	item.setImageData(unlockImage);
				    	truenum++;
				    }else if(collManager.getDoRelease(text_id_offset + i).equals("false")){
				    	// Locked rows get (100, 100, 100) and the lock bitmap. A flag that is
				    	// neither "true" nor "false" matches neither branch, so the row keeps
				    	// whatever colour and image CustomData starts with.
				    	item.setTextColor(100, 100, 100);
				    	item.setImageData(lockImage);
				    }
				    // Labels are padded to two digits: i = 7 gives "07:" and i = 42 gives "42:",
				    // so every label from 00 to 87 has the same width.
				    if(i < 10)
				    {
				    	// The label text comes from LocaleString at the same entry number as the
				    	// release flag, keeping flag and text paired.
				    	item.setTextData("0" + i +":", ls.getLocaleStringList(text_id_offset + i));
				    }else
				    {
				    	item.setTextData(i + ":", ls.getLocaleStringList(text_id_offset + i)); 	
				    }
				    // Rows are added in index order, so list position n is row n. The tap handler
				    // depends on this to pick res_ID[n] and flag entry text_id_offset + n.
				    objects.add(item);
				}
				
				// The view with id btn_back is used only as a text display for the count of
				// unlocked entries, set once when the list is built.
				final TextView collnum = findViewById(R.id.btn_back);
				collnum.setText(String.valueOf(truenum));
				
				//set adapter to listview
				CustomAdapter customAdapter = new CustomAdapter(this, 0, objects);
				
				//hard coding
				final String[] res_ID = {
						ActionManager.ACTION.SINGLE.ordinal() + "-" 
								+ TAP_POINT.HEAD.ordinal() + "-" 
								+ ActionManager.TIME.MORNING.ordinal(),
						ActionManager.ACTION.SINGLE.ordinal() + "-" 
									+ TAP_POINT.HEAD.ordinal() + "-" 
									+ ActionManager.TIME.NIGHT.ordinal(),
						ActionManager.ACTION.SINGLE.ordinal() + "-" 
									+ TAP_POINT.ARM.ordinal() + "-" 
									+ ActionManager.TIME.MORNING.ordinal(),
						ActionManager.ACTION.SINGLE.ordinal() + "-" 
										+ TAP_POINT.ARM.ordinal() + "-" 
										+ ActionManager.TIME.NIGHT.ordinal(),
						ActionManager.ACTION.SINGLE.ordinal() + "-" 
											+ TAP_POINT.CHEST.ordinal() + "-" 
											+ ActionManager.TIME.MORNING.ordinal(),
						ActionManager.ACTION.SINGLE.ordinal() + "-" 
											+ TAP_POINT.CHEST.ordinal() + "-" 
											+ ActionManager.TIME.NIGHT.ordinal(),
						ActionManager.ACTION.SINGLE.ordinal() + "-" 
											+ TAP_POINT.ABS.ordinal() + "-" 
											+ ActionManager.TIME.MORNING.ordinal(),
						ActionManager.ACTION.SINGLE.ordinal() + "-" 
											+ TAP_POINT.ABS.ordinal() + "-" 
											+ ActionManager.TIME.NIGHT.ordinal(),
						ActionManager.ACTION.SINGLE.ordinal() + "-" 
											+ TAP_POINT.GROIN.ordinal() + "-" 
											+ ActionManager.TIME.MORNING.ordinal(),
						ActionManager.ACTION.SINGLE.ordinal() + "-" 
											+ TAP_POINT.GROIN.ordinal() + "-" 
											+ ActionManager.TIME.NIGHT.ordinal(),
											
						ActionManager.ACTION.F_2.ordinal() + "-" 
											+ TAP_POINT.HEAD.ordinal() + "-" 
											+ ActionManager.TIME.MORNING.ordinal(),
						ActionManager.ACTION.F_2.ordinal() + "-" 
											+ TAP_POINT.HEAD.ordinal() + "-" 
											+ ActionManager.TIME.NIGHT.ordinal(),
						ActionManager.ACTION.F_2.ordinal() + "-" 
											+ TAP_POINT.ARM.ordinal() + "-" 
											+ ActionManager.TIME.MORNING.ordinal(),
						ActionManager.ACTION.F_2.ordinal() + "-" 
											+ TAP_POINT.ARM.ordinal() + "-" 
											+ ActionManager.TIME.NIGHT.ordinal(),
						ActionManager.ACTION.F_2.ordinal() + "-" 
											+ TAP_POINT.CHEST.ordinal() + "-" 
											+ ActionManager.TIME.MORNING.ordinal(),
						ActionManager.ACTION.F_2.ordinal() + "-" 
											+ TAP_POINT.CHEST.ordinal() + "-" 
											+ ActionManager.TIME.NIGHT.ordinal(),
						ActionManager.ACTION.F_2.ordinal() + "-" 
											+ TAP_POINT.ABS.ordinal() + "-" 
											+ ActionManager.TIME.MORNING.ordinal(),
						ActionManager.ACTION.F_2.ordinal() + "-" 
											+ TAP_POINT.ABS.ordinal() + "-" 
											+ ActionManager.TIME.NIGHT.ordinal(),
						ActionManager.ACTION.F_2.ordinal() + "-" 
											+ TAP_POINT.GROIN.ordinal() + "-" 
											+ ActionManager.TIME.MORNING.ordinal(),
						ActionManager.ACTION.F_2.ordinal() + "-" 
											+ TAP_POINT.GROIN.ordinal() + "-" 
											+ ActionManager.TIME.NIGHT.ordinal(),
											
						ActionManager.ACTION.S_3.ordinal()+ "-" 
											+ TAP_POINT.HEAD.ordinal() + "-" 
											+ ActionManager.TIME.MORNING.ordinal(),
						ActionManager.ACTION.S_3.ordinal() + "-" 
											+ TAP_POINT.HEAD.ordinal() + "-" 
											+ ActionManager.TIME.NIGHT.ordinal(),
						ActionManager.ACTION.S_3.ordinal() + "-" 
											+ TAP_POINT.ARM.ordinal() + "-" 
											+ ActionManager.TIME.MORNING.ordinal(),
						ActionManager.ACTION.S_3.ordinal() + "-" 
											+ TAP_POINT.ARM.ordinal() + "-" 
											+ ActionManager.TIME.NIGHT.ordinal(),
						ActionManager.ACTION.S_3.ordinal() + "-" 
											+ TAP_POINT.CHEST.ordinal() + "-" 
											+ ActionManager.TIME.MORNING.ordinal(),
						ActionManager.ACTION.S_3.ordinal() + "-" 
											+ TAP_POINT.CHEST.ordinal() + "-" 
											+ ActionManager.TIME.NIGHT.ordinal(),
						ActionManager.ACTION.S_3.ordinal() + "-" 
											+ TAP_POINT.ABS.ordinal() + "-" 
											+ ActionManager.TIME.MORNING.ordinal(),
						ActionManager.ACTION.S_3.ordinal() + "-" 
											+ TAP_POINT.ABS.ordinal() + "-" 
											+ ActionManager.TIME.NIGHT.ordinal(),
						ActionManager.ACTION.S_3.ordinal() + "-" 
											+ TAP_POINT.GROIN.ordinal() + "-" 
											+ ActionManager.TIME.MORNING.ordinal(),
						ActionManager.ACTION.S_3.ordinal() + "-" 
											+ TAP_POINT.GROIN.ordinal() + "-" 
											+ ActionManager.TIME.NIGHT.ordinal(),
											
						ActionManager.ACTION.DT_3.ordinal() + "-" 
											+ TAP_POINT.HEAD.ordinal() + "-" 
											+ ActionManager.TIME.MORNING.ordinal(),
						ActionManager.ACTION.DT_3.ordinal() + "-" 
											+ TAP_POINT.HEAD.ordinal() + "-" 
											+ ActionManager.TIME.NIGHT.ordinal(),
						ActionManager.ACTION.DT_3.ordinal() + "-" 
											+ TAP_POINT.ARM.ordinal() + "-" 
											+ ActionManager.TIME.MORNING.ordinal(),
						ActionManager.ACTION.DT_3.ordinal() + "-" 
											+ TAP_POINT.ARM.ordinal() + "-" 
											+ ActionManager.TIME.NIGHT.ordinal(),
						ActionManager.ACTION.DT_3.ordinal() + "-" 
											+ TAP_POINT.CHEST.ordinal() + "-" 
											+ ActionManager.TIME.MORNING.ordinal(),
						ActionManager.ACTION.DT_3.ordinal() + "-" 
											+ TAP_POINT.CHEST.ordinal() + "-" 
											+ ActionManager.TIME.NIGHT.ordinal(),
						ActionManager.ACTION.DT_3.ordinal() + "-" 
											+ TAP_POINT.ABS.ordinal() + "-" 
											+ ActionManager.TIME.MORNING.ordinal(),
						ActionManager.ACTION.DT_3.ordinal() + "-" 
											+ TAP_POINT.ABS.ordinal() + "-" 
											+ ActionManager.TIME.NIGHT.ordinal(),
						ActionManager.ACTION.DT_3.ordinal() + "-" 
											+ TAP_POINT.GROIN.ordinal() + "-" 
											+ ActionManager.TIME.MORNING.ordinal(),
						ActionManager.ACTION.DT_3.ordinal() + "-" 
											+ TAP_POINT.GROIN.ordinal() + "-" 
											+ ActionManager.TIME.NIGHT.ordinal(),
											
						ActionManager.ACTION.DT.ordinal() + "-" 
											+ TAP_POINT.HEAD.ordinal() + "-" 
											+ ActionManager.TIME.MORNING.ordinal(),
						ActionManager.ACTION.DT.ordinal() + "-" 
											+ TAP_POINT.HEAD.ordinal() + "-" 
											+ ActionManager.TIME.NIGHT.ordinal(),
						ActionManager.ACTION.DT.ordinal() + "-" 
											+ TAP_POINT.ARM.ordinal() + "-" 
											+ ActionManager.TIME.MORNING.ordinal(),
						ActionManager.ACTION.DT.ordinal() + "-" 
											+ TAP_POINT.ARM.ordinal() + "-" 
											+ ActionManager.TIME.NIGHT.ordinal(),
						ActionManager.ACTION.DT.ordinal() + "-" 
											+ TAP_POINT.CHEST.ordinal() + "-" 
											+ ActionManager.TIME.MORNING.ordinal(),
						ActionManager.ACTION.DT.ordinal() + "-" 
											+ TAP_POINT.CHEST.ordinal() + "-" 
											+ ActionManager.TIME.NIGHT.ordinal(),
						ActionManager.ACTION.DT.ordinal() + "-" 
											+ TAP_POINT.ABS.ordinal() + "-" 
											+ ActionManager.TIME.MORNING.ordinal(),
						ActionManager.ACTION.DT.ordinal() + "-" 
											+ TAP_POINT.ABS.ordinal() + "-" 
											+ ActionManager.TIME.NIGHT.ordinal(),
						ActionManager.ACTION.DT.ordinal() + "-" 
											+ TAP_POINT.GROIN.ordinal() + "-" 
											+ ActionManager.TIME.MORNING.ordinal(),
						ActionManager.ACTION.DT.ordinal() + "-" 
											+ TAP_POINT.GROIN.ordinal() + "-" 
											+ ActionManager.TIME.NIGHT.ordinal(),
											
						ActionManager.ACTION.F_2DT.ordinal() + "-" 
											+ TAP_POINT.HEAD.ordinal() + "-" 
											+ ActionManager.TIME.MORNING.ordinal(),
						ActionManager.ACTION.F_2DT.ordinal() + "-" 
											+ TAP_POINT.HEAD.ordinal() + "-" 
											+ ActionManager.TIME.NIGHT.ordinal(),
						ActionManager.ACTION.F_2DT.ordinal() + "-" 
											+ TAP_POINT.ARM.ordinal() + "-" 
											+ ActionManager.TIME.MORNING.ordinal(),
						ActionManager.ACTION.F_2DT.ordinal() + "-" 
											+ TAP_POINT.ARM.ordinal() + "-" 
											+ ActionManager.TIME.NIGHT.ordinal(),
						ActionManager.ACTION.F_2DT.ordinal() + "-" 
											+ TAP_POINT.CHEST.ordinal() + "-" 
											+ ActionManager.TIME.MORNING.ordinal(),
						ActionManager.ACTION.F_2DT.ordinal() + "-" 
											+ TAP_POINT.CHEST.ordinal() + "-" 
											+ ActionManager.TIME.NIGHT.ordinal(),
						ActionManager.ACTION.F_2DT.ordinal() + "-" 
											+ TAP_POINT.ABS.ordinal() + "-" 
											+ ActionManager.TIME.MORNING.ordinal(),
						ActionManager.ACTION.F_2DT.ordinal() + "-" 
											+ TAP_POINT.ABS.ordinal() + "-" 
											+ ActionManager.TIME.NIGHT.ordinal(),
						ActionManager.ACTION.F_2DT.ordinal() + "-" 
											+ TAP_POINT.GROIN.ordinal() + "-" 
											+ ActionManager.TIME.MORNING.ordinal(),
						ActionManager.ACTION.F_2DT.ordinal() + "-" 
											+ TAP_POINT.GROIN.ordinal() + "-" 
											+ ActionManager.TIME.NIGHT.ordinal(),
											
						ActionManager.ACTION.SW_UP.ordinal() + "-" 
											+ "0" + "-" 
											+ "0",
						ActionManager.ACTION.SW_DOWN.ordinal() + "-" 
											+ "0" + "-" 
											+ "0",
						ActionManager.ACTION.SW_LEFT.ordinal() + "-" 
											+ "0" + "-" 
											+ "0",
						ActionManager.ACTION.SW_RIGHT.ordinal() + "-" 
											+ "0" + "-" 
											+ "0",
											
						ActionManager.ACTION.LT.ordinal() + "-" 
											+ TAP_POINT.HEAD.ordinal() + "-" 
											+ ActionManager.TIME.MORNING.ordinal(),
						ActionManager.ACTION.LT.ordinal() + "-" 
											+ TAP_POINT.HEAD.ordinal() + "-" 
											+ ActionManager.TIME.NIGHT.ordinal(),
						ActionManager.ACTION.LT.ordinal() + "-" 
											+ TAP_POINT.ARM.ordinal() + "-" 
											+ ActionManager.TIME.MORNING.ordinal(),
						ActionManager.ACTION.LT.ordinal() + "-" 
											+ TAP_POINT.ARM.ordinal() + "-" 
											+ ActionManager.TIME.NIGHT.ordinal(),
						ActionManager.ACTION.LT.ordinal() + "-" 
											+ TAP_POINT.CHEST.ordinal() + "-" 
											+ ActionManager.TIME.MORNING.ordinal(),
						ActionManager.ACTION.LT.ordinal() + "-" 
											+ TAP_POINT.CHEST.ordinal() + "-" 
											+ ActionManager.TIME.NIGHT.ordinal(),
						ActionManager.ACTION.LT.ordinal() + "-" 
											+ TAP_POINT.ABS.ordinal() + "-" 
											+ ActionManager.TIME.MORNING.ordinal(),
						ActionManager.ACTION.LT.ordinal() + "-" 
											+ TAP_POINT.ABS.ordinal() + "-" 
											+ ActionManager.TIME.NIGHT.ordinal(),
						ActionManager.ACTION.LT.ordinal() + "-" 
											+ TAP_POINT.GROIN.ordinal() + "-" 
											+ ActionManager.TIME.MORNING.ordinal(),
						ActionManager.ACTION.LT.ordinal() + "-" 
											+ TAP_POINT.GROIN.ordinal() + "-" 
											+ ActionManager.TIME.NIGHT.ordinal(),
											
						ActionManager.ACTION.F_2LT.ordinal() + "-" 
											+ TAP_POINT.HEAD.ordinal() + "-" 
											+ ActionManager.TIME.MORNING.ordinal(),
						ActionManager.ACTION.F_2LT.ordinal() + "-" 
											+ TAP_POINT.HEAD.ordinal() + "-" 
											+ ActionManager.TIME.NIGHT.ordinal(),
						ActionManager.ACTION.F_2LT.ordinal() + "-" 
											+ TAP_POINT.ARM.ordinal() + "-" 
											+ ActionManager.TIME.MORNING.ordinal(),
						ActionManager.ACTION.F_2LT.ordinal() + "-" 
											+ TAP_POINT.ARM.ordinal() + "-" 
											+ ActionManager.TIME.NIGHT.ordinal(),
						ActionManager.ACTION.F_2LT.ordinal() + "-" 
											+ TAP_POINT.CHEST.ordinal() + "-" 
											+ ActionManager.TIME.MORNING.ordinal(),
						ActionManager.ACTION.F_2LT.ordinal() + "-" 
											+ TAP_POINT.CHEST.ordinal() + "-" 
											+ ActionManager.TIME.NIGHT.ordinal(),
						ActionManager.ACTION.F_2LT.ordinal() + "-" 
											+ TAP_POINT.ABS.ordinal() + "-" 
											+ ActionManager.TIME.MORNING.ordinal(),
						ActionManager.ACTION.F_2LT.ordinal() + "-" 
											+ TAP_POINT.ABS.ordinal() + "-" 
											+ ActionManager.TIME.NIGHT.ordinal(),
						ActionManager.ACTION.F_2LT.ordinal() + "-" 
											+ TAP_POINT.GROIN.ordinal() + "-" 
											+ ActionManager.TIME.MORNING.ordinal(),
						ActionManager.ACTION.F_2LT.ordinal() + "-" 
											+ TAP_POINT.GROIN.ordinal() + "-" 
											+ ActionManager.TIME.NIGHT.ordinal(),
											
						ActionManager.ACTION.SHAKE.ordinal() + "-" 
											+ "0" + "-" 
										 	+ "0",
						ActionManager.ACTION.SPECIAL2.ordinal() + "-" 
											+ "0" + "-" 
											+ "0",
						ActionManager.ACTION.SPECIAL3.ordinal() + "-" 
											+ "0" + "-" 
											+ "0",
						ActionManager.ACTION.SPECIAL4.ordinal() + "-" 
											+ "0" + "-" 
											+ "0",
											};  
				// The res_ID array above holds exactly 88 keys, in groups of ten (each tap point
				// at morning then night) for nine actions, plus four swipe and four special keys
				// placed among them, so each list row has one key.
				final ListView listView = findViewById(R.id.listView1);
				// The adapter is attached after all 88 rows are in the list, so the view is filled
				// from a complete list.
				listView.setAdapter(customAdapter);			

				// The click listener reads res_ID, text_id_offset, character_instance and
				// voice_play as they stand at tap time. voice_play is a field rather than a local
				// because this handler replaces it.
				listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// The row is marked selected on every tap, including locked rows that play
						// nothing.
						view.setSelected(true);
						// getting selected item id and resource id from listView
					    // The list id is used both as an index into res_ID and as an offset from
					    // text_id_offset, so it must lie within 0..87 and row n must match
					    // res_ID[n]. The second element of the returned array is the voice
					    // resource that gets played.
					    int[] i = character_instance.getResourceId(res_ID[(int) id]);
					    // The release flag is checked again at tap time rather than taken from the
					    // row's image, so a locked row does nothing further.
					    if(collManager.getDoRelease(text_id_offset + (int) id).equals("true")){
					    	// A player that is still sounding is stopped and reset before release,
					    	// so a new tap cuts off the previous voice instead of overlapping it.
					    	if(voice_play.isPlaying()){
					    		voice_play.stop();
					    		Log.v("voice","STOP");
								voice_play.reset();
					    	}
					    	// The previous player, the placeholder included, is released and a
					    	// new one is created for every tap.
					    	voice_play.release();
					    	// MediaPlayer.create loads the resource and prepares it, which is why
					    	// start can follow directly with no prepare call.
					    	voice_play = MediaPlayer.create(getApplicationContext(), i[1]);
					    	// Playback starts on the new player, which stays in voice_play so that
					    	// back, pause, stop and destroy can reach it.
					    	voice_play.start();
					    }
					}
				});
				
				
				// Debug log of one sample key, SINGLE at HEAD at night. HEAD's ordinal makes the
				// middle field 0, which shows the "action-tap-time" format that getResourceId
				// receives.
				Log.v("resID",ActionManager.ACTION.SINGLE.ordinal() + "-" 
									+ TAP_POINT.HEAD.ordinal() + "-" 
									+ ActionManager.TIME.NIGHT.ordinal());
				
				//listener
				back.setOnClickListener(new View.OnClickListener(){
					
					// Back stops any playing voice before finish. finish then leads to onPause,
					// onStop and onDestroy, and onDestroy releases the player.
					@Override
					//return to original
					public void onClick(View v) {
						// isPlaying is false after playback has ended on its own, so stop is only
						// called while a voice is still sounding.
						if(voice_play.isPlaying()){
				    		voice_play.stop();
				    		Log.v("voice","STOP");
						}
						finish();
						
					}
					
				});
			}
	/**
	 * Playback is stopped when the screen loses the foreground, so a voice does not continue
	 * behind another activity.
	 */
	@Override
	protected void onPause(){
		super.onPause();
		// stop without reset leaves the player in the stopped state; the next tap skips the stop
		// branch because isPlaying is false, and releases it directly.
		if(voice_play.isPlaying()){
    		voice_play.stop();
    		Log.v("voice","STOP");
		}
	}
	/**
	 * Same stop as onPause. If onPause has already stopped the voice, isPlaying is false here and
	 * nothing more happens.
	 */
	@Override
	protected void onStop(){
		super.onStop();
		if(voice_play.isPlaying()){
    		voice_play.stop();
    		Log.v("voice","STOP");
		}
	}
	/**
	 * Only the superclass call; list and player setup live in onCreate, so returning to this
	 * screen does not rebuild the list or recount unlocked entries.
	 */
	@Override
	protected void onStart(){
		super.onStart();
		
	}
	/**
	 * Final cleanup of whichever player voice_play holds at this point, either the placeholder or
	 * the last one created by a tap.
	 */
	@Override
	protected void onDestroy(){
		super.onDestroy();
		// Releasing frees the player's native resources. No listener runs after onDestroy, so the
		// released player is not used again.
		voice_play.release();
	}
	
}
