/*
 * Shows one tire shop's details: name, hours, open state, rating, address, description, a paging
 * gallery of its pictures and a row to phone it. onCreate reads the shop from the intent. initView
 * then finds the views and setData fills them, and this order is required because setData writes
 * into those fields. Gallery pages are kept in the images list, which newImage fills and the pager
 * adapter reads, so every page exists before the adapter is set. The back icon finishes the
 * activity; the call row opens a confirmation dialog.
 */
package com.evrovik.ybtteck.activity.tire;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrovik.ybtteck.R;
import com.evrovik.ybtteck.afinal.FinalBitmap;
import com.evrovik.ybtteck.model.BusinessModel;
import com.evrovik.ybtteck.myView.StarView;
import com.evrovik.ybtteck.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

//轮胎店详情
public class TireInfoActivity extends Activity implements OnClickListener {
	ImageView left;
	TextView middle;
	ViewPager vp;
	TextView tv_business_name, tv_business_shopHours, tv_business_state;
	TextView tv_business_address, tv_business_content;
	StarView sv_business;
	View rl_business_call;
	BusinessModel business;
	/**
	 * Gallery pages in order. Only newImage adds to this list, and only during setData, so the
	 * pager count does not change after the adapter is set.
	 */
	List<ImageView> images = new ArrayList<ImageView>();
	/**
	 * Loads the shop pictures into the page views off the main thread.
	 */
	FinalBitmap fb;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_business);
		// TireListActivity puts the shop from the detail request under "business".
		business = (BusinessModel) getIntent().getSerializableExtra("business");
		// Must come before setData, which writes into the views found here.
		initView();
		setData();
		left.setOnClickListener(this);
		rl_business_call.setOnClickListener(this);
	}

	private void initView() {
		left = (ImageView) findViewById(R.id.title_iv);
		middle = (TextView) findViewById(R.id.title_middle);
		vp = (ViewPager) findViewById(R.id.vp);
		tv_business_name = (TextView) findViewById(R.id.tv_business_name);
		tv_business_shopHours = (TextView) findViewById(R.id.tv_business_shopHours);
		tv_business_state = (TextView) findViewById(R.id.tv_business_state);
		sv_business = (StarView) findViewById(R.id.sv_business);
		tv_business_address = (TextView) findViewById(R.id.tv_business_address);
		tv_business_content = (TextView) findViewById(R.id.tv_business_content);
		rl_business_call = findViewById(R.id.rl_business_call);
		fb = FinalBitmap.create(this);
	}

	private void setData() {
		middle.setText("轮胎店详情");
		String name = business.getName();
		String operatingStartTime = business.getOperatingStartTime();
		String operatingEndTime = business.getOperatingEndTime();
		String operatingState = business.getOperatingState();
		String evaluation = business.getEvaluation();
		String address = business.getAddress();
		String content = business.getContent();
		if (!StringUtil.isEmpty(name)) {
			tv_business_name.setText(name);
		}
		// Hours are shown only when both ends are present, joined as "start-end"; for example,
		// 08:00 and 18:00 give "08:00-18:00". Otherwise the layout's text stays.
		if (!StringUtil.isEmpty(operatingEndTime) && !StringUtil.isEmpty(operatingStartTime)) {
			tv_business_shopHours.setText(operatingStartTime + "-" + operatingEndTime);
		}
		// 营业状态，同BusinessAdapter
		if ("1".equals(operatingState)) {
			tv_business_state.setText("营业中");
			tv_business_state.setTextColor(Color.parseColor("#ffffff"));
			tv_business_state.setBackgroundResource(R.drawable.yingye_bg2x);
		} else if ("0".equals(operatingState)) {
			tv_business_state.setText("打烊了");
			tv_business_state.setTextColor(Color.parseColor("#000000"));
			tv_business_state.setBackgroundResource(R.drawable.yingye_no_bg2x);
		}
		if (!StringUtil.isEmpty(evaluation)) {
			// The rating must be a whole-number string; for example, "4" is passed to the star
			// view as 4.
			sv_business.setNumber(Integer.valueOf(evaluation));
		}
		if (!StringUtil.isEmpty(address)) {
			tv_business_address.setText(address);
		}
		if (!StringUtil.isEmpty(content)) {
			tv_business_content.setText(content);
		}
		// 没有电话就不显示打电话一栏
		if (business.getTelephone() == null || business.getTelephone().isEmpty()) {
			rl_business_call.setVisibility(View.GONE);
		}
		// 店铺图片，没有图片时显示默认图片
		if (business.getImgUrls() != null) {
			// Each url gets its own page. The picture appears when its download finishes, so pages
			// can be blank at first.
			for (String url : business.getImgUrls()) {
				ImageView iv = newImage();
				fb.display(iv, url);
			}
		}
		// A non-null but empty url list also ends up here, since no page was made.
		if (images.isEmpty()) {
			newImage().setImageResource(R.drawable.store_pic12x);
		}
		// The pager holds the ImageViews themselves as its items, which is why isViewFromObject
		// compares by identity.
		vp.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return images.size();
			}

			@Override
			public boolean isViewFromObject(View arg0, Object arg1) {
				return arg0 == arg1;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// Adds the prebuilt view; destroyItem removes it again, so the same view is never
				// in the container twice.
				container.addView(images.get(position));
				return images.get(position);
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
	}

	/**
	 * Every view made here is appended to images, so callers need not add it, and the order of
	 * calls is the page order.
	 */
	private ImageView newImage() {
		ImageView iv = new ImageView(this);
		iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
		images.add(iv);
		return iv;
	}

	/**
	 * Asks before calling the shop's first number; ACTION_CALL needs the CALL_PHONE permission.
	 */
	private void showCallDialog() {
		// Only the first number is offered. The row that opens this dialog is hidden when the shop
		// has no number.
		final String phone = business.getTelephone().get(0);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// The message is a blank line, the question with the shop name, the number, then a blank
		// line.
		builder.setMessage("\n" + "是否要打电话给" + business.getName() + "\n" + phone + "\n");
		builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_CALL);
				// The tel: URI is built from the number exactly as the shop model holds it.
				intent.setData(Uri.parse("tel:" + phone));
				startActivity(intent);
				dialog.dismiss();
			}
		});
		builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_iv:
			finish();
			break;
		case R.id.rl_business_call:
			showCallDialog();
			break;
		}
	}
}
