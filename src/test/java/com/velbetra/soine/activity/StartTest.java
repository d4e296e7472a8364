package com.velbetra.soine.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.velbetra.soine.R;
import com.velbetra.soine.container.SelectCharasContainer;

import org.junit.Test;

public class StartTest extends AppTest {
	@Test
	public void startOpensCharacterSelectAndMenu() {
		title.findViewById(R.id.btn_start).performClick();
		CharaSelectActivity select = open(title, CharaSelectActivity.class);
		LinearLayout rows = select.findViewById(R.id.ll_charas_container);
		String[] names = {"Ryu", "Mao", "Hayato"};
		for (int i = 0; i < 3; i++) {
			SelectCharasContainer row = (SelectCharasContainer) rows.getChildAt(i);
			assertEquals(names[i], ((TextView) row.findViewById(R.id.txt_name)).getText().toString());
			assertEquals(i != 1, row.isUnlock());
		}
		title.findViewById(R.id.btn_menu).performClick();
		open(title, MenuActivity.class);
	}
}
