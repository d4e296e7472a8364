/*
 * Tracks which of 264 numbered collection slots are unlocked, storing each as the string "true" or
 * "false" in a map that is mirrored to SharedPreferences under the keys "0" to "263". Callers get
 * the shared instance from getInstance and must call setPreferences before init, since init and
 * every load or save read sPrefe. On the first run init writes "false" for every slot and records
 * the booted state; on later runs it reloads each slot from preferences. ChangeDoRelease changes
 * only the map, so SaveHash is needed to persist a slot, and trueNum counts unlocked slots in one
 * of three 88-slot ranges.
 */
package com.velbetra.soine.activity;

import android.content.SharedPreferences;
import android.util.Log;

import java.util.HashMap;

public class CollectionManager {

	// 0	りゅう
	public static final int RYU = 0;
	// 1	まお
	public static final int MAO = 1;
	// 2	はやと
	public static final int HAYATO = 2;
	// preferenceの状態保持用
	public static final int PREFERENCE_INIT = 0;
	public static final int PREFERENCE_BOOTED = 1;

	/**
	 * Slot number to "true" or "false"; after init it holds keys 0 to 263.
	 */
	private HashMap<Integer,String> collection_map;
	private static CollectionManager _instance;
	private SharedPreferences sPrefe;
	
	public CollectionManager()
	{
		collection_map = new HashMap<Integer,String>();
		Log.i("CollMnage", "\ufffd\ufffd\ufffd\u0309\ufffd\ufffd\ufffd\ufffd\u0702\ufffd\ufffd\ufffd\ufffdB");
	}
	
	public void init()
	{
		int i;
		// getState falls back to PREFERENCE_INIT when "InitState" has never been written, so a
		// fresh install takes this branch.
		if(getState() == PREFERENCE_INIT)
		{
			Log.v("init", "OK!");
			for(i=0;i<264;i++)
				collection_map.put(i,"false");
			
			Log.i("CollMnage", "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u0702\ufffd\ufffd\ufffd\ufffdB");
			
			for(i=0;i<264;i++)
				SaveHash(i);
			
			// The booted state is written only after all 264 slots are saved, so a run that stops
			// earlier leaves the state at init and the next init writes every slot again.
			setState(PREFERENCE_BOOTED);
		}
		else{
			for(i=0; i<264 ;i++)
				collection_map.put(i, loadHash(i));
		}		
		
		
	}
	
	/**
	 * The instance is built on the first call and then reused, so setPreferences and init apply to
	 * that one shared object.
	 */
	public static CollectionManager getInstance() {
		if( _instance == null )
			_instance = new CollectionManager();
		
		return _instance;
	}
	
	//パラメータで渡したkeyに対応するリリース領域の状況を返す
	public String getDoRelease(int rele_key){
		return collection_map.get(rele_key);
	}

	//パラメータで渡したkeyに対応するリリース領域の状態を変更する
	public void ChangeDoRelease(int rele_key) {
		Log.d("rele_key", Integer.toString(rele_key));
		// Only moves a slot from "false" to "true"; a slot that is already "true" is left as it
		// is.
		if( collection_map.get(rele_key).equals("false") )
			collection_map.put(rele_key, "true");
	}
		
	
	public void setPreferences(SharedPreferences sp){
		sPrefe = sp;
		Log.d("sp\ufffd\ufffd\ufffd\u0309\ufffd", "\ufffd\ufffd\ufffd\ufffd");
	}
	
	private void setState(int state) {
		sPrefe.edit().putInt("InitState", state).commit();
	}
	
	private int getState() {
		return sPrefe.getInt("InitState", PREFERENCE_INIT);
	}
	
	private void initState() {
		setState(PREFERENCE_INIT);
	}

	//preferenceから読み出し
    private String loadHash(int num){
        // The preference key is the slot number as a decimal string, for example slot 12 is stored
        // under "12".
        return sPrefe.getString(num + "", "");
    }

    //preferenceに保存
    public void SaveHash(int key){
    	
        sPrefe.edit().putString(key + "", collection_map.get(key)).commit();
    }
    
    
    //とれているフレンド数を返す（0でりゅう；1でまお；2でハヤト）
	public int trueNum(int chara_type) {
		

		int trueNumber = 0;
		// RYU counts slots 176 to 263, MAO counts 88 to 175 and HAYATO counts 0 to 87; any other
		// value returns 0. For example, if only slots 0 and 5 are "true", trueNum(HAYATO) returns
		// 2.
		switch(chara_type){
			case RYU:
				for(int i = 176; i < 264; i++){
					if(collection_map.get(i).equals("true")){	trueNumber += 1; }
				}
				break;
			case MAO:
				for(int i = 88; i < 176; i++){
					if(collection_map.get(i).equals("true")){	trueNumber += 1; }
				}
				break;
			case HAYATO:
				for(int i = 0; i < 88; i++){	
					if(collection_map.get(i).equals("true")){	trueNumber += 1; }
				}
				break;
		}

		return trueNumber;
	}
	
	}
