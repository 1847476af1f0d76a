package com.evnemex.saycheese.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evnemex.saycheese.R;

/**
 * One cell per size label. Cells take cs1 to cs4 by position modulo 4, the same colours
 * CustomSizeFragment gives back to a cell when another one is chosen.
 */
public class GridViewAdapter extends BaseAdapter {

	private static final int[] COLORS = {R.color.cs1, R.color.cs2, R.color.cs3, R.color.cs4};

	private Context context;
	private String[] labels;

	public GridViewAdapter(Context context, String[] labels) {
		this.context = context;
		this.labels = labels;
	}

	@Override
	public int getCount() {
		return labels.length;
	}

	@Override
	public String getItem(int position) {
		return labels[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.grid_item, parent, false);
		}
		TextView tv_Label = (TextView) convertView;
		tv_Label.setText(labels[position]);
		tv_Label.setBackgroundColor(context.getResources().getColor(COLORS[position % 4]));
		return convertView;
	}
}
