/*
 * Turns a fixed string array into grid cells, one text cell per entry. It reuses recycled cells
 * and only rewrites their text.
 */
package com.evrovik.ybtteck.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evrovik.ybtteck.R;

/**
 * 省份简称网格，没有选中状态
 */
public class PlateAdapter2 extends BaseAdapter {
	private String[] list;
	private LayoutInflater inflater;

	public PlateAdapter2(Context context, String[] list) {
		super();
		this.list = list;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// The array must be non-null; its length is the cell count.
		return list.length;
	}

	@Override
	public Object getItem(int position) {
		return list[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.plate_item, null);
		}
		// The text view is looked up on every call, recycled or not, since no holder is kept.
		TextView tv = (TextView) convertView.findViewById(R.id.tv_plateitem);
		tv.setText(list[position]);
		return convertView;
	}
}
