/*
 * Lists records from a WZModel list, showing each record's address, illegal item, fine, grade and
 * date in one row of the given layout, and can total the grade and fine values across all records.
 * Rows are recycled through a ViewHolder kept as the row's tag. Row clicks are routed to onClick,
 * whose only case does nothing.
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
import com.evrovik.ybtteck.model.WZModel;

import java.util.ArrayList;

/**
 * 查询违章的适配器
 */
public class WeizhangAdapter extends BaseAdapter implements View.OnClickListener {

	private int layout;
	private Context context;
	private ArrayList<WZModel> wzs;

	public WeizhangAdapter(Context context, int layout, ArrayList<WZModel> wzs) {
		this.context = context;
		this.layout = layout;
		this.wzs = wzs;
	}

	/**
	 * 返回违章记录的罚款总金额和驾驶证累计扣分<br/>
	 * 其中数组第0位存放驾驶证累计扣分，第1位中存放总罚款金额
	 */
	public int[] getGradeAndMoney() {
		// The values are parsed as decimal strings, so a null or non-numeric field throws and the
		// whole call fails. For example, fines "200" and "100" with grades "3" and "0" give {3,
		// 300}, and an empty list gives {0, 0}.
		int[] gm = new int[2];
		int g = 0;
		int m = 0;
		for (int i = 0; i < wzs.size(); i++) {
			WZModel wz = wzs.get(i);
			m += Integer.valueOf(wz.getFineMoney());
			g += Integer.valueOf(wz.getGrade());
		}
		gm[0] = g;
		gm[1] = m;
		return gm;
	}

	@Override
	public int getCount() {
		return wzs.size();
	}

	@Override
	public Object getItem(int position) {
		return wzs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A holder is created only when a new row is inflated and is stored as its tag; recycled
		// rows get it back from getTag.
		ViewHolder vh;
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(layout, null);
			vh = new ViewHolder();
			vh.tv1 = (TextView) convertView.findViewById(R.id.tv_weizhang_item_address);
			vh.tv2 = (TextView) convertView.findViewById(R.id.tv_weizhang_item_cause);
			vh.tv3 = (TextView) convertView.findViewById(R.id.tv_weizhang_item_money);
			vh.tv4 = (TextView) convertView.findViewById(R.id.tv_weizhang_item_score);
			vh.tv5 = (TextView) convertView.findViewById(R.id.tv_weizhang_item_time);
			vh.ll1 = (LinearLayout) convertView.findViewById(R.id.ll_weizhang_item_main);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}

		// All five texts are set on every call, so a recycled row never keeps the previous
		// record's values.
		WZModel weizhang = wzs.get(position);
		vh.tv1.setText(weizhang.getAddress());
		vh.tv2.setText(weizhang.getIllegalItem());
		vh.tv3.setText(weizhang.getFineMoney() );
		vh.tv4.setText(weizhang.getGrade());
		vh.tv5.setText(weizhang.getDate());
		
		// The listener is set again on each bind; the same adapter instance handles the clicks for
		// every row.
		vh.ll1.setOnClickListener(this);
		
		return convertView;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_weizhang_item_main:

			break;
		default:
			break;
		}
	}
	
	class ViewHolder {
		TextView tv1;
		TextView tv2;
		TextView tv3;
		TextView tv4;
		TextView tv5;
		LinearLayout ll1;
	}

}
