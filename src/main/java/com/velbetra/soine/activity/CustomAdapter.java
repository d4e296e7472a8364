/*
 * Fills list rows from CustomData items: getView reuses a recycled row or inflates list_item, then
 * copies the item's bitmap, number text and body text into it and paints both texts in the item's
 * colour.
 */
package com.velbetra.soine.activity;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velbetra.soine.R;

import java.util.List;

/**
 * Shows one CustomData a row: its image, number, body text and text colour.
 */
public class CustomAdapter extends ArrayAdapter<CustomData> {
	private LayoutInflater inflater;

	public CustomAdapter(Context context, int resource, List<CustomData> objects) {
		super(context, resource, objects);
		inflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as is; only a null convertView costs an inflate, and every view
		// is overwritten below, so nothing of an earlier item stays.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_item, parent, false);
		}
		CustomData item = getItem(position);
		int[] c = item.getTextColor();
		// getTextColor gives red, green and blue in that order; {250, 250, 250} becomes
		// Color.rgb(250, 250, 250).
		int color = Color.rgb(c[0], c[1], c[2]);
		((ImageView) convertView.findViewById(R.id.img_item)).setImageBitmap(item.getImageData());
		TextView number = convertView.findViewById(R.id.txt_number);
		number.setText(item.getTextData(CustomData.NUMBER));
		number.setTextColor(color);
		TextView body = convertView.findViewById(R.id.txt_body);
		body.setText(item.getTextData(CustomData.TEXTBODY));
		body.setTextColor(color);
		return convertView;
	}
}
