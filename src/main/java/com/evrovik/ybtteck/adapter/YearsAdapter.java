/*
 * Lists vehicle model-year entries from a YearsModel list. A row shows its year as a header only
 * when it is the first entry with that year, which getView finds with a linear scan through
 * getPositionForYear. Each optional text field is shown only when it is non-empty and hidden
 * otherwise. Rows are recycled through a ViewHolder kept as the row's tag.
 */
package com.evrovik.ybtteck.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evrovik.ybtteck.R;
import com.evrovik.ybtteck.model.YearsModel;
import com.evrovik.ybtteck.util.StringUtil;

import java.util.List;

/**<br/>
 * 车辆年款的适配器<br/>
 * 每个年款之间的第一个数据需要有一个TextView来显示年款信息<br/>
 */
public class YearsAdapter extends BaseAdapter {

	/**
	 * Order matters: a header appears only at the first index of each year, so entries of one year
	 * must be contiguous to form a single titled group. A later, separate run of the same year
	 * gets no header.
	 */
	private List<YearsModel> years;
	private Context context;

	public YearsAdapter(Context context, List<YearsModel> years) {
		this.years = years;
		this.context = context;

	}

	@Override
	public int getCount() {
		return years.size();
	}

	@Override
	public Object getItem(int position) {
		return years.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		// The entry is read before the view is prepared, so a position outside the list fails
		// before any inflation happens.
		YearsModel y = years.get(position);
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.years_item, null);

			holder.tv1 = (TextView) convertView.findViewById(R.id.tv_yearsitem_title);
			holder.tv2 = (TextView) convertView.findViewById(R.id.tv_yearsitem_config);
			holder.tv3 = (TextView) convertView.findViewById(R.id.tv_yearsitem_drivemode);
			holder.tv4 = (TextView) convertView.findViewById(R.id.tv_yearsitem_engines);
			holder.tv5 = (TextView) convertView.findViewById(R.id.tv_yearsitem_gearboxes);
			holder.tv6 = (TextView) convertView.findViewById(R.id.tv_yearsitem_note);
			holder.tv7 = (TextView) convertView.findViewById(R.id.tv_yearsitem_versionname);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		String config = y.getConfig();
		String drivemode = y.getDrivemode();
		String engines = y.getEngines();
		String gearboxes = y.getGearboxes();
		String note = y.getNote();
		String versionName = y.getVersionName();
		String year = y.getYear();

		// For years ["2015", "2015", "2016"], position 0 finds index 0 and shows "2015", position
		// 1 also finds 0 and hides the title, and position 2 finds 2 and shows "2016". Each check
		// scans from the start, so binding one row costs time proportional to the list size.
		if (!StringUtil.isEmpty(year) && getPositionForYear(year) == position) { // 年款首条数据显示年款标题
			holder.tv1.setText(year);
			holder.tv1.setVisibility(View.VISIBLE);
		}else{holder.tv1.setVisibility(View.GONE);}
		
		// 判断各个数据
		
		if (!StringUtil.isEmpty(config)) {
			holder.tv2.setText(config);
			holder.tv2.setVisibility(View.VISIBLE);
		} else {
			holder.tv2.setVisibility(View.GONE);
		}
		if (!StringUtil.isEmpty(drivemode)) {
			holder.tv3.setText(drivemode);
			holder.tv3.setVisibility(View.VISIBLE);
		} else {
			holder.tv3.setVisibility(View.GONE);
		}
		if (!StringUtil.isEmpty(engines)) {
			holder.tv4.setText(engines);
			holder.tv4.setVisibility(View.VISIBLE);
		} else {
			holder.tv4.setVisibility(View.GONE);
		}
		if (!StringUtil.isEmpty(gearboxes)) {
			holder.tv5.setText(gearboxes);
			holder.tv5.setVisibility(View.VISIBLE);
		} else {
			holder.tv5.setVisibility(View.GONE);
		}
		if (!StringUtil.isEmpty(note)) {
			holder.tv6.setText(note);
			holder.tv6.setVisibility(View.VISIBLE);
		} else {
			holder.tv6.setVisibility(View.GONE);
		}
		if (!StringUtil.isEmpty(versionName)) {
			holder.tv7.setText(versionName);
			holder.tv7.setVisibility(View.VISIBLE);
		} else {
			holder.tv7.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * 查询年款第一次出现的位置，未找到返回-1
	 */
	public int getPositionForYear(String year) {
		// year must be non-null because equals is called on it; entries whose year is null never
		// match. The first matching index wins, and -1 is returned when there is no match.
		for (int i = 0; i < getCount(); i++) {
			String y = years.get(i).getYear();
			if (year.equals(y)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Static, so it holds no reference to the adapter; it only caches the seven TextViews of one
	 * row.
	 */
	static final class ViewHolder {
		TextView tv1;
		TextView tv2;
		TextView tv3;
		TextView tv4;
		TextView tv5;
		TextView tv6;
		TextView tv7;
	}
}
