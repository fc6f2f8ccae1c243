/*
 * Lists vehicle versions by name and places a section header above the first version of each type,
 * with type "0" getting the domestic header and "1" the imported one. guoChan and jinKou scan the
 * list from the start on every bind, so the headers follow the current list contents. They mark
 * only the first row of each type, so the list reads as grouped only when versions of one type sit
 * together.
 */
package com.evrovik.ybtteck.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evrovik.ybtteck.R;
import com.evrovik.ybtteck.model.VersionModel;

import java.util.List;

public class VersionAdapter extends BaseAdapter{
	private List<VersionModel> versions;
	private Context context;
	private final String TAG="versionAdapter";
	public VersionAdapter(Context context,List<VersionModel> versions){
		this.versions=versions;
		this.context=context;
	}
	@Override
	public int getCount() {
		return versions.size();
	}

	@Override
	public Object getItem(int position) {
		return versions.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		VersionModel version=versions.get(position);
		if(convertView==null){
			viewHolder=new ViewHolder();
			convertView=LayoutInflater.from(context).inflate(R.layout.version_item, null);
			viewHolder.tv1=(TextView) convertView.findViewById(R.id.tv_versionitem_title);
			viewHolder.tv2=(TextView) convertView.findViewById(R.id.tv_versionitem_content);
			convertView.setTag(viewHolder);
		}else {
			viewHolder=(ViewHolder) convertView.getTag();
		}
		Log.i(TAG, "国产位置"+guoChan());
		Log.i(TAG, "进口位置"+jinKou());
		// Positions are never negative, so a -1 from a missing type shows no header; with types
		// 0,0,1,1, headers appear at positions 0 and 2.
		if(position==guoChan()){
			viewHolder.tv1.setVisibility(View.VISIBLE);
			viewHolder.tv1.setText("国产");
		}else if(position==jinKou()){
			viewHolder.tv1.setVisibility(View.VISIBLE);
			viewHolder.tv1.setText("进口");
		}else {
			viewHolder.tv1.setVisibility(View.GONE);
		}
		viewHolder.tv2.setText(version.getName());
		return convertView;
	}
	/**
	 * Returns the index of the first type "0" entry, or -1 when there is none; the scan is linear,
	 * so every bind costs time in proportion to the list size.
	 */
	public int guoChan(){
		for(int i=0;i<getCount();i++){
			if("0".equals(versions.get(i).getType())){
				return i;
			}
		}
		return -1;
	}
	
	/**
	 * Same linear scan as guoChan, for the first type "1" entry.
	 */
	public int jinKou(){
		for(int i=0;i<getCount();i++){
			if("1".equals(versions.get(i).getType())){
				return i;
			}
		}
		return -1;
	}
	static final class ViewHolder{
		TextView tv1;
		TextView tv2;
	}
	
}
