/*
 * Binds a list of BusinessModel entries to rows of the lv_business layout, showing name, image,
 * address, opening hours, an open or closed badge, a star rating and the straight-line distance
 * from a reference point. The reference point is read again from the first entry of the shared
 * latLngs list on every getView call, so whoever holds that list can change the position and the
 * next bind uses it. Rows are recycled through a ViewHolder stored in the view tag, which is why
 * each field is reset or overwritten on every bind.
 */
package com.evrovik.ybtteck.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.evrovik.ybtteck.R;
import com.evrovik.ybtteck.afinal.FinalBitmap;
import com.evrovik.ybtteck.model.BusinessModel;
import com.evrovik.ybtteck.myView.StarView;
import com.evrovik.ybtteck.util.StringUtil;

import java.text.DecimalFormat;
import java.util.List;

public class BusinessAdapter extends BaseAdapter{
	/**
	 * One optional integer digit and exactly one decimal: 1.534 formats as "1.5", 850 as "850.0",
	 * and 0.4 as ".4".
	 */
	DecimalFormat df = new DecimalFormat("#.0");
	private Context context;
	private List<BusinessModel> businesses;
	private FinalBitmap fBp;
	AMapUtils aMapUtil;
	/**
	 * Only index 0 is ever read, so the list must hold at least one entry or getView throws.
	 */
	List<LatLng> latLngs;
	private LatLng mLatLng;
	public BusinessAdapter(Context context,List<BusinessModel> businesses,List<LatLng> latLngs){
		this.businesses=businesses;
		this.context=context;
		fBp = FinalBitmap.create(context);
		aMapUtil=new AMapUtils();
		this.latLngs=latLngs;
	}
	
	@Override
	public int getCount() {
		return businesses.size();
	}

	@Override
	public Object getItem(int position) {
		return businesses.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Read on every bind rather than once in the constructor, so a position written into
		// latLngs after construction is used.
		mLatLng=latLngs.get(0);
		ViewHolder holder=null;
		BusinessModel business=businesses.get(position);
		if(convertView==null){
			holder=new ViewHolder();
			convertView=LayoutInflater.from(context).inflate(R.layout.lv_business, null);
			holder.iv=(ImageView) convertView.findViewById(R.id.iv_business_image);
			holder.tv5=(TextView) convertView.findViewById(R.id.iv_business_shopHour);
			holder.sv=(StarView) convertView.findViewById(R.id.sv_business);
			holder.tv1=(TextView) convertView.findViewById(R.id.tv_business_name);
			holder.tv2=(TextView) convertView.findViewById(R.id.tv_business_address);
			holder.tv3=(TextView) convertView.findViewById(R.id.tv_business_distance);
			holder.tv4=(TextView) convertView.findViewById(R.id.tv_business_shopHour);
			convertView.setTag(holder);
		}else {
			holder=(ViewHolder) convertView.getTag();
		}
		
		
		final String address=business.getAddress();
		final String evaluation=business.getEvaluation();
		final String imageUrl=business.getImageUrl();
		final String name=business.getName();
		final String operatingEndTime=business.getOperatingEndTime();
		final String operatingStartTime=business.getOperatingStartTime();
		final String operatingState=business.getOperatingState();
		String bLatitude=business.getLatitude();
		String bLongitude=business.getLongitude();
		if (!StringUtil.isEmpty(bLatitude)&& !StringUtil.isEmpty(bLongitude) ) {
			// Both coordinates must parse as doubles; Double.valueOf throws NumberFormatException
			// on any other text.
			LatLng busLat = new LatLng(Double.valueOf(bLatitude), Double.valueOf(bLongitude));
			// A value of -1 in either coordinate is treated as no position fix yet, and the row
			// then shows the locating text instead of a distance.
			if (mLatLng != null && mLatLng.latitude!=-1 && mLatLng.longitude!=-1) {
				float distanc = AMapUtils.calculateLineDistance(busLat, mLatLng);
				String disString = "";
				// Example: 1534 m becomes 1.534 and formats as "1.5km"; 850 m stays in metres as
				// "850.0m".
				if (distanc >=1000) {
					disString = df.format(distanc / 1000)
							+ "km";

				} else {
					disString = df.format(distanc) + "m";
				}
				holder.tv3.setText(disString);
			} else {
				holder.tv3.setText("正在定位");
			}
		} else {
			holder.tv3.setText("正在定位");
		}
		// A recycled row still shows the last business, so the fields left empty below are cleared
		// first.
		holder.tv1.setText("");
		holder.tv2.setText("");
		holder.tv4.setText("");
		holder.tv5.setText("");
		holder.tv5.setBackgroundResource(0);
		holder.sv.setNumber(0);
		if (!StringUtil.isEmpty(name)) {
			holder.tv1.setText(name);
		}
		
		if (!StringUtil.isEmpty(imageUrl)) {
			// FinalBitmap loads the image into the row; with no URL, the bundled store picture
			// replaces whatever a recycled row showed.
			fBp.display(holder.iv, imageUrl);
		}else {
			holder.iv.setImageResource(R.drawable.store_pic12x);
		}
		// Only "1" and "0" are styled; any other state leaves the badge cleared above, keeping the
		// text colour from the row's previous use.
		if (!StringUtil.isEmpty(operatingState)) {
			if ("1".equals(operatingState)) {
				holder.tv5.setText("营业中");
				holder.tv5.setTextColor(Color.parseColor("#ffffff"));
				holder.tv5.setBackgroundResource(R.drawable.yingye_bg2x);
			}else if ("0".equals(operatingState)) {
				holder.tv5.setText("打烊了");
				holder.tv5.setTextColor(Color.parseColor("#000000"));
				holder.tv5.setBackgroundResource(R.drawable.yingye_no_bg2x);
			}
		}
		if (!StringUtil.isEmpty(evaluation)) {
			// Integer.valueOf throws on non-integer text such as "4.5", so the rating must be a
			// whole number.
			holder.sv.setNumber(Integer.valueOf(evaluation));
		}
		if (!StringUtil.isEmpty(address)) {
			holder.tv2.setText(address);
		}
		// Hours appear only when both ends are present, e.g. "09:00" and "21:00" give
		// "09:00-21:00".
		if (!StringUtil.isEmpty(operatingEndTime)&&!StringUtil.isEmpty(operatingStartTime)) {
			holder.tv4.setText( operatingStartTime+"-"+ operatingEndTime);
		}
		
		
		return convertView;
	}
	/**
	 * Holds the child views found on first inflation so a recycled row skips the findViewById
	 * calls.
	 */
	static final class ViewHolder{
		ImageView iv;
		TextView tv1;
		TextView tv2;
		TextView tv3;
		TextView tv4;
		StarView sv;
		TextView tv5;
	}
}
