/*
 * Feeds the brand list, where each row shows a brand's name and logo. A letter heading appears
 * above the first brand of each initial. getView asks getPositionForSection for the first row with
 * the same initial and shows the heading only when that row is the current one. Logos load through
 * FinalBitmap, which drops a picture that arrives after the row has been reused for another brand.
 */
package com.evrovik.ybtteck.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrovik.ybtteck.R;
import com.evrovik.ybtteck.afinal.FinalBitmap;
import com.evrovik.ybtteck.model.BrandModel;
import com.evrovik.ybtteck.util.StringUtil;

import java.util.List;

/**
 * 车辆品牌的适配器<br/>
 * 每个字母的第一个品牌上面显示该字母。品牌按服务器给的顺序显示，须已按字母分组
 */
public class BrandAdapter extends BaseAdapter {

	private List<BrandModel> brands;
	private Context context;
	/**
	 * One loader shared by all rows, so its pending map tracks every recycled logo view.
	 */
	private FinalBitmap fb;

	public BrandAdapter(Context context, List<BrandModel> brands) {
		this.brands = brands;
		this.context = context;
		fb = FinalBitmap.create(context);
	}

	/**
	 * The list is null when the server's answer had no brands; it then shows no rows.
	 */
	@Override
	public int getCount() {
		return brands == null ? 0 : brands.size();
	}

	@Override
	public Object getItem(int position) {
		return brands.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		BrandModel brand = brands.get(position);
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.brand_item, null);
			holder.iv = (ImageView) convertView.findViewById(R.id.iv_branditem_logo);
			holder.tv1 = (TextView) convertView.findViewById(R.id.tv_branditem_title);
			holder.tv2 = (TextView) convertView.findViewById(R.id.tv_branditem_content);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		String letter = brand.getLetter();
		// 字母首条数据显示字母标题
		if (!StringUtil.isEmpty(letter) && getPositionForSection(letter.charAt(0)) == position) {
			// Only the first character is shown, in upper case, so a letter "b" heads its group as
			// "B".
			holder.tv1.setText(letter.substring(0, 1).toUpperCase());
			holder.tv1.setVisibility(View.VISIBLE);
		} else {
			holder.tv1.setVisibility(View.GONE);
		}
		holder.tv2.setText(brand.getName());
		// A recycled row must not keep the previous brand's logo while the new one loads.
		holder.iv.setImageDrawable(null);
		fb.display(holder.iv, brand.getLogo());
		return convertView;
	}

	/**
	 * 查询首字母第一次出现的位置，未找到返回-1。大小写不区分
	 */
	public int getPositionForSection(int section) {
		// A linear scan from the top, run by getView for every row shown. For letters A, A, B, the
		// section 'b' returns 2.
		for (int i = 0; i < getCount(); i++) {
			String letter = brands.get(i).getLetter();
			if (!StringUtil.isEmpty(letter)
					&& Character.toUpperCase(letter.charAt(0)) == Character.toUpperCase(section)) {
				return i;
			}
		}
		return -1;
	}

	static final class ViewHolder {
		ImageView iv;
		TextView tv1;
		TextView tv2;
	}
}
