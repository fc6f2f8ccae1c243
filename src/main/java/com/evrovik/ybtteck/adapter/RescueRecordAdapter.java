/*
 * Binds rescue order records to rows of a caller-supplied layout: order number, creation time,
 * service names, plate, address, card use and merchant name. Service names arrive as
 * comma-separated codes and are turned into labels here. Optional sections, the plate and the
 * card, are shown or hidden for each record, because rows are recycled through a ViewHolder.
 */
package com.evrovik.ybtteck.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrovik.ybtteck.R;
import com.evrovik.ybtteck.model.RescueRecordModel;
import com.evrovik.ybtteck.util.StringUtil;

import java.util.ArrayList;
import java.util.regex.Pattern;

public class RescueRecordAdapter extends BaseAdapter {
	private Context context;
	private int layout;
	private ArrayList<RescueRecordModel> rescues;
	public RescueRecordAdapter(Context context,int layout,ArrayList<RescueRecordModel> rescues){
		this.context=context;
		this.layout=layout;
		this.rescues=rescues;
	}
	@Override
	public int getCount() {
		return rescues.size();
	}

	@Override
	public Object getItem(int position) {
		return rescues.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder=null;
		if(convertView==null){
			LayoutInflater inflater=LayoutInflater.from(context);
			convertView=inflater.inflate(layout, null);
			holder=new ViewHolder();
			holder.tv1=(TextView) convertView.findViewById(R.id.tv_rescue_record_orderNumber);
			holder.tv2=(TextView) convertView.findViewById(R.id.tv_rescue_record_orderCreateTime);
			holder.tv3=(TextView) convertView.findViewById(R.id.tv_rescue_record_serviceNames);
			holder.tv4=(TextView) convertView.findViewById(R.id.tv_rescue_record_vehicleNumber);
			holder.ll4 = (LinearLayout) convertView.findViewById(R.id.ll_rescue_record_vehicleNumber);
			holder.tv5=(TextView) convertView.findViewById(R.id.tv_rescue_record_address);
			holder.tv6=(TextView) convertView.findViewById(R.id.tv_rescue_record_card);
			holder.ll6 = (LinearLayout) convertView.findViewById(R.id.ll_resuce_record_card);
			holder.tv7=(TextView) convertView.findViewById(R.id.tv_rescue_record_busName);
			convertView.setTag(holder);
		}else {
			holder=(ViewHolder) convertView.getTag();
		}
		RescueRecordModel rescue=rescues.get(position);
		//订单编号
		holder.tv1.setText(rescue.getOrderNumber());
		//订单生成时间
		holder.tv2.setText(rescue.getOrderCreateTime());
		//服务内容
		String serviceId = rescue.getServiceNames();
		// The pattern matches a single comma. split drops trailing empty strings, so "1,2," yields
		// two codes, and a null serviceNames value throws NullPointerException.
		Pattern pattern = Pattern.compile("[,]");
		String[] strs = pattern.split(serviceId);
		StringBuilder sb = new StringBuilder();
		// Codes 1 to 4 map to fixed labels; an unknown code becomes an empty label, so "1,9" gives
		// the first label followed by a bare comma.
		for (int i = 0; i < strs.length; i++) {
			String s = "";
			if ("1".equals(strs[i])) {
				s = "换胎";
			}else if ("2".equals(strs[i])) {
				s = "搭电";
			}else if ("3".equals(strs[i])) {
				s = "拖车";
			}else if ("4".equals(strs[i])) {
				s = "其他";
			}
			// The comma goes before every label except the first, so "1,3" gives two labels joined
			// by one comma.
			if(i == 0){
				sb.append(s);
			}else{
				sb.append(","+s);
			}
		}
		holder.tv3.setText(sb.toString());
		//车牌号
		if(StringUtil.isEmpty(rescue.getVehicleNumber())){
			// Hiding the wrapper hides the plate caption along with the number.
			holder.ll4.setVisibility(View.GONE);
		}else{
			holder.tv4.setText(rescue.getVehicleNumber());
			holder.tv4.setVisibility(View.VISIBLE);
			holder.ll4.setVisibility(View.VISIBLE);
		}
	
		//地址
		holder.tv5.setText(rescue.getAddress());
		//是否使用卡
		if(StringUtil.isEmpty(rescue.getIsCard()) || rescue.getIsCard().equals("0")){
			// An empty or "0" value hides the card section; any other value shows it, and only "1"
			// also sets tv6 visible.
			holder.ll6.setVisibility(View.GONE);
		}else {
			holder.ll6.setVisibility(View.VISIBLE);
			if ("1".equals(rescue.getIsCard())) {
				holder.tv6.setVisibility(View.VISIBLE);
			}
		}
		
		//商家名称
		holder.tv7.setText(rescue.getFacilitatorName());
		return convertView;
	}
	class ViewHolder{
		TextView tv1;
		TextView tv2;
		TextView tv3;
		TextView tv4;
		LinearLayout ll4;
		TextView tv5;
		TextView tv6;
		LinearLayout ll6;
		TextView tv7;
	}
}
