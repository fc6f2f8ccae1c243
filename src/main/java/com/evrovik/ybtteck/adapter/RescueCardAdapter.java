/*
 * Binds rescue cards to rows of a caller-supplied layout, showing the expiry time, a status label
 * and, when allowed, a link that opens CarListActivity to extend validity. The first entry of
 * yanqiList decides whether that link appears, and it applies to every row alike.
 */
package com.evrovik.ybtteck.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evrovik.ybtteck.R;
import com.evrovik.ybtteck.activity.car.CarListActivity;
import com.evrovik.ybtteck.model.RescueCardModel;

import java.util.ArrayList;
import java.util.List;

public class RescueCardAdapter extends BaseAdapter {
	private Context context;
	private int layout;
	private ArrayList<RescueCardModel> cards;
	/**
	 * Only the first entry is read: "1" shows the extension link, while null, an empty list or any
	 * other value hides it.
	 */
	List<String> yanqiList;
	public RescueCardAdapter(Context context,int layout,ArrayList<RescueCardModel> cards,List<String> yanqiList){
		this.context=context;
		this.layout=layout;
		this.cards=cards;
		this.yanqiList = yanqiList;
	}
	@Override
	public int getCount() {
		return cards.size();
	}

	@Override
	public Object getItem(int position) {
		return cards.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(layout, null);
			holder = new ViewHolder();
			holder.tv1 = (TextView) convertView.findViewById(R.id.tv1);
			holder.tv2 = (TextView) convertView.findViewById(R.id.tv2);
			holder.tv3 = (TextView) convertView.findViewById(R.id.tv3);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		RescueCardModel card = cards.get(position);
		String number=card.getNumber();
		final String time=card.getFailureTime();
		String status=card.getStatus();
		holder.tv1.setText("有效期:"+time);
		// This expiry text is only a fallback; a status of 1 to 4 below overwrites it, so other
		// status values keep it.
		holder.tv2.setText(time+"到期");
		String yangqi = null;
		if (yanqiList!=null && yanqiList.size()>0) {
			yangqi = yanqiList.get(0);
		}
		if ("1".equals(yangqi)) {
			holder.tv3.setVisibility(View.VISIBLE);
			holder.tv3.setText("点此延长有效期");
			// A new listener is set on each bind and replaces the one from the row's previous use;
			// it starts the activity from the adapter's context.
			holder.tv3.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context,CarListActivity.class);
					context.startActivity(intent);
				}
			});
		}else {
			holder.tv3.setVisibility(View.GONE);
		}
		//状态值“1，2,3,4”分别显示为“已激活，已使用，已过期，24小时后生效”
		if ("1".equals(status)) {
			holder.tv2.setText("已激活");
		}else if ("2".equals(status)) {
			holder.tv2.setText("已使用");
		}else if ("3".equals(status)) {
			holder.tv2.setText("已过期");
		}else if ("4".equals(status)) {
			holder.tv2.setText("24小时后生效");
		}
		return convertView;
	}
	class ViewHolder {
		TextView tv1;
		TextView tv2;
		TextView tv3;
	}
}
