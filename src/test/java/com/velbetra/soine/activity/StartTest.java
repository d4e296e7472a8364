/*
 * Checks that the select screen lists Ryu, Mao and Hayato in that order with only Mao locked, and
 * that the menu then opens.
 */
package com.velbetra.soine.activity;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.velbetra.soine.R;

import org.junit.Test;

public class StartTest extends AppTest {
	@Test
	public void startOpensCharacterSelectAndMenu() {
		CharaSelectActivity select = select();
		String[] names = {"Ryu", "Mao", "Hayato"};
		for (int i = 0; i < 3; i++) {
			assertEquals(names[i], ((TextView) row(select, i).findViewById(R.id.txt_name)).getText().toString());
			assertEquals(i != 1, row(select, i).isUnlock());
		}
		menu();
	}
}
