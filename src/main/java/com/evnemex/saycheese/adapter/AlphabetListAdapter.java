/*
 * Turns the list handed to setRows into one row_item view per entry, reusing a recycled view when
 * the list offers one and setting its text from the entry. The list is kept by reference, not
 * copied.
 */
package com.evnemex.saycheese.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evnemex.saycheese.R;

import java.util.List;

/**
 * Shows the rows ChooseCountryFragment builds, one country name per row. The fragment sets the
 * adapter on its list again after every setRows.
 */
public class AlphabetListAdapter extends BaseAdapter {

	public static abstract class Row {
	}

	public static final class Item extends Row {
		public final String text;

		public Item(String text) {
			this.text = text;
		}
	}

	private List<Row> rows;

	public void setRows(List<Row> rows) {
		this.rows = rows;
	}

	@Override
	public int getCount() {
		return rows.size();
	}

	@Override
	public Row getItem(int position) {
		return rows.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item, parent, false);
		}
		((TextView) convertView).setText(((Item) getItem(position)).text);
		return convertView;
	}
}
