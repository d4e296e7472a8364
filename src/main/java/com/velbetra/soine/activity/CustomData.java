/*
 * Holds one item's bitmap, two strings (a number text and a body text) and an RGB text colour,
 * with NUMBER and TEXTBODY as the indexes into the text array; it only stores and returns these
 * values.
 */
package com.velbetra.soine.activity;

import android.graphics.Bitmap;

public class CustomData {
	
	public final static int NUMBER = 0;
	public final static int TEXTBODY = 1;
	
	// 画像データの格納
	private Bitmap imageData;
	
	// 文字データの格納
	private String textData[] = new String[2];
	
	// 文字色の管理
	private int textColor[] = new int[3];
	
	// 画像のセット
	public void setImageData(Bitmap image) {
		imageData = image;
	}
	
	// 画像の取得
	public Bitmap getImageData() {
		return imageData;
	}
	
	// 文字データのセット
	public void setTextData(String text1, String text2) {
		textData[NUMBER] = text1;
		textData[TEXTBODY] = text2;
	}
	
	// 文字データの取得
	public String getTextData(int type) {
		// Any type other than NUMBER returns the body text.
		if (type == NUMBER) {
			return textData[NUMBER];
		} else {
			return textData[TEXTBODY];
		}
	}
	
	// 文字データ色のセット
	public void setTextColor(int r, int g, int b) {
		// Index 0 is red, 1 is green and 2 is blue.
		textColor[0] = r;
		textColor[1] = g;
		textColor[2] = b;
	}
	
	// 文字データ色の取得
	public int[] getTextColor() {
		// Returns the internal array itself, so a caller that writes into it changes this object's
		// colour.
		return textColor;
	}
}
