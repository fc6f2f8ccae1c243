/*
 * Feeds the city list, where each row shows a city name with a letter heading above the first city
 * of each initial. getView shows the heading when getPositionForSection, a case-insensitive
 * first-match scan, returns the row's own position. This is the same rule BrandAdapter uses.
 */
package com.evrovik.ybtteck.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evrovik.ybtteck.R;
import com.evrovik.ybtteck.model.CityModel;
import com.evrovik.ybtteck.util.StringUtil;

import java.util.List;

/**
 * 城市列表的适配器<br/>
 * 每个字母的第一个城市上面显示该字母。列表须已按字母排好序
 */
public class CityAdapter extends BaseAdapter {

	private List<CityModel> citys;
	private Context context;

	public CityAdapter(Context context, List<CityModel> citys) {
		this.citys = citys;
		this.context = context;
	}

	@Override
	public int getCount() {
		// The list passed to the constructor must be non-null, since its size is read directly.
		return citys.size();
	}

	@Override
	public Object getItem(int position) {
		return citys.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		CityModel city = citys.get(position);
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.lv_city_item, null);
			holder.tv1 = (TextView) convertView.findViewById(R.id.catalog);
			holder.tv2 = (TextView) convertView.findViewById(R.id.title);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// A city with no letter never gets a heading.
		String letter = city.getLetter();
		// 字母首条数据显示字母标题
		if (!StringUtil.isEmpty(letter) && getPositionForSection(letter.charAt(0)) == position) {
			holder.tv1.setText(letter.substring(0, 1).toUpperCase());
			holder.tv1.setVisibility(View.VISIBLE);
		} else {
			holder.tv1.setVisibility(View.GONE);
		}
		holder.tv2.setText(city.getCity_name());
		return convertView;
	}

	/**
	 * 查询首字母第一次出现的位置，未找到返回-1。大小写不区分
	 */
	public int getPositionForSection(int section) {
		// With letters "a", "A", "b", the section 'B' returns 2 and 'a' returns 0. An unmatched
		// letter gives -1, which matches no row.
		for (int i = 0; i < getCount(); i++) {
			String letter = citys.get(i).getLetter();
			if (!StringUtil.isEmpty(letter)
					&& Character.toUpperCase(letter.charAt(0)) == Character.toUpperCase(section)) {
				return i;
			}
		}
		return -1;
	}

	static final class ViewHolder {
		TextView tv1;
		TextView tv2;
	}
}
