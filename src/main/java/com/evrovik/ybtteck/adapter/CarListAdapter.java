/*
 * Binds CarModel entries to rows of a caller-supplied layout, showing the plate number, a logo, a
 * dash-joined model description, a selection marker and traffic-restriction details. Selection is
 * held outside the models in the pos array, one int per position. The static UserUtil.isChoseCar
 * flag decides whether the selection area appears at all. Rows are recycled through a ViewHolder
 * in the view tag, so every branch below sets or clears each view it touches.
 */
package com.evrovik.ybtteck.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrovik.ybtteck.R;
import com.evrovik.ybtteck.afinal.FinalBitmap;
import com.evrovik.ybtteck.model.CarModel;
import com.evrovik.ybtteck.util.StringUtil;
import com.evrovik.ybtteck.util.UserUtil;

import java.util.List;

public class CarListAdapter extends BaseAdapter {
	private Context context;
	private int layout;
	private List<CarModel> vehicleInfos;
	/**
	 * Per-position selection flags, kept by reference from the caller: 0 means unselected and any
	 * other value selected. The array must be at least as long as the car list, or getView throws
	 * ArrayIndexOutOfBoundsException.
	 */
	int[] pos;
	FinalBitmap fb = null;

	public CarListAdapter(Context context, int layout,
			List<CarModel> vehicleInfos, int[] pos) {
		super();
		this.context = context;
		this.layout = layout;
		this.vehicleInfos = vehicleInfos;
		this.pos = pos;
		fb = FinalBitmap.create(this.context);
	}

	@Override
	public int getCount() {
		return vehicleInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return vehicleInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(this.context);
			convertView = inflater.inflate(layout, null);
			holder = new ViewHolder();
			holder.tv1 = (TextView) convertView
					.findViewById(R.id.tv_carinfo_item_carNumber);
			holder.tv2 = (TextView) convertView
					.findViewById(R.id.tv_carinfo_item_info);
			
			holder.tv_carinfo_xianxing = (TextView) convertView.findViewById(R.id.tv_carinfo_xianxing);
			holder.tv_carinfo_week = (TextView) convertView.findViewById(R.id.tv_carinfo_week);
			holder.tv_carinfo_x1 = (TextView) convertView.findViewById(R.id.tv_carinfo_x1);
			holder.tv_carinfo_x2 = (TextView) convertView.findViewById(R.id.tv_carinfo_x2);
			
			holder.iv1 = (ImageView) convertView
					.findViewById(R.id.iv_carinfo_item_carLogo);
			holder.iv2 = (ImageView) convertView
					.findViewById(R.id.iv_carinfo_item_chose);
			holder.rl1 = (RelativeLayout) convertView
					.findViewById(R.id.rl_carinfo_item_chose);
			holder.ll_carinfo_xianxing = (LinearLayout) convertView.findViewById(R.id.ll_carinfo_xianxing);
			holder.rl_carinfo_xianxing = (RelativeLayout) convertView.findViewById(R.id.rl_carinfo_xianxing);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		CarModel vehicleInfo = vehicleInfos.get(position);
		if (!StringUtil.isEmpty(vehicleInfo.getImgUrl())) {
			fb.display(holder.iv1, vehicleInfo.getImgUrl());
		} else {
			// Clearing the drawable stops a recycled row from showing the previous car's logo when
			// this car has no image URL.
			fb.display(holder.iv1, null);
			holder.iv1.setImageDrawable(null);
		}
		if (vehicleInfo.getVehicleNumber() != null)
			holder.tv1.setText(vehicleInfo.getVehicleNumber());
		else
			holder.tv1.setText("");
		// Non-empty parts are joined with dashes, e.g. brand "A", version "B", year "2015" and
		// displacement "1.6" give "A-B-2015-1.6"; an empty part is skipped together with its dash.
		StringBuilder sb = new StringBuilder();
		if (!StringUtil.isEmpty(vehicleInfo.getBrandName())) {
			sb.append(vehicleInfo.getBrandName());
		}
		if (!StringUtil.isEmpty(vehicleInfo.getVersionName())) {
			sb.append("-").append(vehicleInfo.getVersionName());
		}
		if (!StringUtil.isEmpty(vehicleInfo.getYear())) {
			sb.append("-").append(vehicleInfo.getYear());
		}
		if (!StringUtil.isEmpty(vehicleInfo.getDisplacement())) {
			sb.append("-").append(vehicleInfo.getDisplacement());
		}
		holder.tv2.setText(sb.toString());
		// The flag is global rather than per adapter, so every adapter instance shows or hides the
		// chooser column the same way.
		if (UserUtil.isChoseCar) {
			holder.rl1.setVisibility(View.VISIBLE);
			
		} else {
			holder.rl1.setVisibility(View.GONE);
		}
		// The marker is drawn from the caller's array on each bind, so a change to pos shows once
		// the row is bound again.
		if (pos[position] == 0) {
			holder.iv2.setImageResource(R.drawable.icon_input_select_none);
		} else {
			holder.iv2.setImageResource(R.drawable.icon_input_select);
		}
		// Three cases follow: the exact unrestricted text hides the digit row; any other non-empty
		// value shows the digits with the weekday; an empty value shows a fallback message, hides
		// the digit row and still sets the weekday.
		if ("不限行".equals(vehicleInfo.getRestrainNumber())) {
			holder.tv_carinfo_xianxing.setText("不限行");
			holder.ll_carinfo_xianxing.setVisibility(View.GONE);
			
		}
		else if (!StringUtil.isEmpty(vehicleInfo.getRestrainNumber())) {
			holder.tv_carinfo_xianxing.setText("限行尾号");
			holder.ll_carinfo_xianxing.setVisibility(View.VISIBLE);
			holder.tv_carinfo_week.setText(vehicleInfo.getWeek());
			String x1 = "";
			String x2 = "";
			// The value is split at the first separator, so "1和6" puts "1" in x1 and "6" in x2.
			if(vehicleInfo.getRestrainNumber().contains("和")){
				x1 = vehicleInfo.getRestrainNumber().substring(0, vehicleInfo.getRestrainNumber().indexOf("和"));
				x2 = vehicleInfo.getRestrainNumber().substring(vehicleInfo.getRestrainNumber().indexOf("和")+1);
				holder.tv_carinfo_x1.setText(x1);
				// x1 is made visible again because a recycled row may have hidden it in the
				// single-value branch.
				holder.tv_carinfo_x1.setVisibility(View.VISIBLE);
				holder.tv_carinfo_x2.setText(x2);
			}else{
				
				// A single value such as "4" goes entirely into x2, and x1 is hidden.
				holder.tv_carinfo_x2.setText(vehicleInfo.getRestrainNumber());
				holder.tv_carinfo_x1.setVisibility(View.GONE);
			}
		}else {
			holder.tv_carinfo_xianxing.setText("未获取到限号信息");
			holder.ll_carinfo_xianxing.setVisibility(View.GONE);
			holder.tv_carinfo_week.setText(vehicleInfo.getWeek());

		}
		return convertView;

	}

	/**
	 * Caches the child views found on first inflation so recycled rows skip findViewById.
	 */
	class ViewHolder {
		
		TextView tv1;
		TextView tv2;
		
		ImageView iv1;
		ImageView iv2;
		RelativeLayout rl1;

		TextView tv_carinfo_week;
		TextView tv_carinfo_xianxing;
		TextView tv_carinfo_x1;
		TextView tv_carinfo_x2;

		LinearLayout ll_carinfo_xianxing;
		RelativeLayout rl_carinfo_xianxing;

	}

}
