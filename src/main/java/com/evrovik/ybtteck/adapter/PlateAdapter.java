/*
 * Shows an array of labels as selectable cells, with at most one highlighted. The selects array
 * holds one flag per label and drives the colours in getView, and setSelect rewrites it. restAll
 * repaints every inflated cell in views to the plain look without touching selects, so the next
 * getView applies the stored selection again.
 */
package com.evrovik.ybtteck.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evrovik.ybtteck.R;

import java.util.ArrayList;
import java.util.List;

public class PlateAdapter extends BaseAdapter {
	private String[] list;
	private LayoutInflater inflater;
	private int[] selects;
	/**
	 * Every cell this adapter has inflated, added once at inflation, so restAll can reach cells
	 * that are not being rebound.
	 */
	private List<View> views;
	private int prePosition;

	public PlateAdapter(Context context,String[] list) {
		super();
		this.list = list;
		this.inflater =LayoutInflater.from(context);
		views=new ArrayList<View>();
		selects = new int[list.length];
	}

	@Override
	public int getCount() {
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
	public View getView(int position, View convertView,
			ViewGroup parent) {
		View view =null;
		if (null != inflater) {
             view = convertView != null ? convertView : inflater.inflate(R.layout.plate_item, null);
            TextView tv = (TextView) view.findViewById(R.id.tv_plateitem);
			tv.setText(list[position]);
			// A flag of 1 gets the green look; every other value, including the initial 0, gets
			// the plain look, which also resets a recycled cell.
			if(selects[position] == 1){
				tv.setBackgroundResource(R.drawable.none_green_green);
				tv.setTextColor(Color.parseColor("#ffffff"));
			}else{
				tv.setBackgroundResource(R.drawable.none_gray_white);
				tv.setTextColor(Color.parseColor("#000000"));
			}
		}
		if (convertView == null) {
			views.add(view);
		}
		return view;
	}
	/**
	 * Clears every flag, then marks position; -1 leaves nothing selected, and any other
	 * out-of-range value throws. Colours change only on the next getView.
	 */
	public void setSelect(int position){
		for (int i = 0; i < selects.length; i++) {
			selects[i]=0;
		}
			if(position!=-1){
			selects[position] = 1;
			}
	}
	public void restAll(){
		for (int i = 0; i < views.size(); i++) {
			TextView tv = (TextView) views.get(i).findViewById(R.id.tv_plateitem);
			tv.setBackgroundResource(R.drawable.none_gray_white);
			tv.setTextColor(Color.parseColor("#000000"));
		}
	}
}
