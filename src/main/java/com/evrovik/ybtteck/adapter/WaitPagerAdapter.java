/*
 * Builds the pages of a pager that shows the progress of one rescue order, using only the first
 * entry of the orders list or a blank OrderModel when there is none. instantiateItem inflates the
 * layout for the page's position and maps the order's status to step. Page 0 then reveals one of
 * four status panels, and page 1 fills in the order details and a status image. The call buttons
 * on page 0 open a yes/no dialog that dials the facilitator phone, which instantiateItem stores in
 * a field shared with showCallDialog. notifyDataSetChanged and getItemPosition work together so
 * that a data change rebuilds every page instead of keeping stale views.
 */
package com.evrovik.ybtteck.adapter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrovik.ybtteck.R;
import com.evrovik.ybtteck.afinal.FinalBitmap;
import com.evrovik.ybtteck.model.OrderModel;
import com.evrovik.ybtteck.util.StringUtil;

import java.util.List;

/**
 * 等待救援时的分页适配器
 */
public class WaitPagerAdapter extends PagerAdapter implements View.OnClickListener {
	// List of layout
	private List<Integer> layouts;

	/**
	 * The view fields below are reassigned each time their page is instantiated, so they point
	 * into the most recently inflated page, not into every live page.
	 */
	private TextView tv_two_fn;// 接单提示文字
	private TextView tv_three_fn;
	private ImageView iv_finish;
	private TextView tv_service;
	private RelativeLayout rl_waitone;
	private RelativeLayout rl_waittwo;
	private RelativeLayout rl_waitthree;
	private RelativeLayout rl_waitfour;
	private Button bt_callPhone;

	private TextView tv_serviceName;
	private TextView tv_address;
	private LinearLayout ll_vehicle;
	private TextView tv_card_two;// 卡的提示文字
	private TextView tv_vehicleInfo;
	private TextView tv_vehicleBrand;
	private LinearLayout ll_fac;
	private TextView tv_facName;
	private TextView tv_facPhone;
	private LinearLayout ll_serviceName;
	private LinearLayout ll_address;
	private ImageView iv_card;

	private ImageView iv_vehicleUrl;
	private ImageView iv_waitStatus;
	private LinearLayout ll_card;

	private LinearLayout ll_vehicleNumber;
	private TextView tv_vehicleNumber;
	private LinearLayout ll_facPhone;
	private RelativeLayout rl_facName;

	// facilitator info for call
	private String facName;
	/**
	 * Both pages write these from the same order; showCallDialog reads them when a call button is
	 * clicked, not when the page is built.
	 */
	private String facPhone;

	/**
	 * Only element 0 is ever read; any further orders are ignored.
	 */
	private List<OrderModel> orders;
	private FinalBitmap fBitmap;
	LayoutInflater inflater;// inflater for add new view
	private Context context;
	/**
	 * One builder is reused for every dialog; showCallDialog sets the message and both buttons
	 * again before each create, so no earlier dialog's text carries over.
	 */
	private AlertDialog.Builder mBuilder;
	/**
	 * Kept across calls rather than being local, so a status outside 0–4 reuses the step from the
	 * last page built.
	 */
	private int step;

	public WaitPagerAdapter(List<Integer> layouts, Context context,List<OrderModel> orders) {
		this.layouts = layouts;
		this.inflater = LayoutInflater.from(context);// 实例化一个布局构造器

		this.context = context;
		this.fBitmap = FinalBitmap.create(context);
		this.orders = orders;
		mBuilder = new AlertDialog.Builder(context);

	}

	/**
	 * Counts how many more getItemPosition calls should report POSITION_NONE after a data change.
	 */
	private int mChildCount = 0;

	@Override
	public void notifyDataSetChanged() {
		// With two layouts, this sets the counter to 2, so the next two getItemPosition calls
		// return POSITION_NONE and the pager destroys and re-instantiates both pages from the
		// current order. Without it, the default answer keeps the old views and their old data.
		mChildCount = getCount();
		super.notifyDataSetChanged();
	}

	@Override
	public int getItemPosition(Object object) {

		// Each call uses up one forced rebuild; once the counter reaches 0, positions fall back to
		// the default behaviour.
		if (mChildCount > 0) {
			mChildCount--;
			return POSITION_NONE;
		}
		return super.getItemPosition(object);
	}

	private String TAG = "com.evrovik.ybtteck.adapter,WaitPagerAdapter";

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		OrderModel order = null;
		// An empty or null list falls back to a fresh OrderModel, so the getters below still have
		// an object to read from.
		if (orders != null && orders.size() > 0) {
			order = orders.get(0);
		} else {
			order = new OrderModel();
		}
		// 得到一个layout对象
		View view = inflater.inflate(layouts.get(position), null);
		Log.i(TAG, "waitAdapter获取到的订单信息:" + order.toString());
		// Maps the order status to the step shown on both pages. For example, status "2" gives
		// step 3, and "4" falls back to the same panel as "0". An unlisted status leaves
		// step at its value from the previous call; that is 0 on the first call, which leaves
		// every panel on page 0 hidden.
		String status = order.getStatus();
		if ("0".equals(status)) {// 返回data 未开始救援
			step = 1;
		} else if ("1".equals(status)) { // 返回data 救援进行中 接单未到
			step = 2;
		} else if ("2".equals(status)) { // 返回 data 救援进行中 接单到达
			step = 3;
		} else if ("3".equals(status)) {// 返回data 救援已完成
			step = 4;
		} else if ("4".equals(status)) {//服务商关闭救援
			step=1;
		}
		
		if (null != order) {// 如果订单不为null
			// 初始换组件
			if (position == 0) {// 第一个视图
				rl_waitone = (RelativeLayout) view.findViewById(R.id.rl_waitone_one);
				rl_waittwo = (RelativeLayout) view.findViewById(R.id.rl_waitone_two);
				rl_waitthree = (RelativeLayout) view.findViewById(R.id.rl_waitone_three);
				rl_waitfour = (RelativeLayout) view.findViewById(R.id.rl_waitone_four);

				tv_two_fn = (TextView) view.findViewById(R.id.tv_waitone_two_fname);// 回显
				tv_three_fn = (TextView) view.findViewById(R.id.tv_waitone_three_fname);// 回显
				iv_finish = (ImageView) view.findViewById(R.id.iv_waitone_four_finish);// 图片
				tv_service = (TextView) view.findViewById(R.id.tv_waitone_four_service);// 回显

				// All four panels start hidden so that only the one matching step becomes
				// visible.
				rl_waitone.setVisibility(View.INVISIBLE);
				rl_waittwo.setVisibility(View.INVISIBLE);
				rl_waitthree.setVisibility(View.INVISIBLE);
				rl_waitfour.setVisibility(View.INVISIBLE);

				// Stored in fields, not locals, so the call dialog can use them later.
				facName = order.getFacilitatorName();
				facPhone = order.getFacilitatorPhone();
				String isCard = order.getIsCard();// 0为无卡 ，1为有卡?
				String cardNumber = order.getCardNumber();
				String serviceName = order.getServiceNames();

				// Only the panel matching step is made visible; step 0 or any other value matches
				// no case, so all four stay hidden.
				switch (step) {
				case 1:// 发布状态或服务商关闭救援
					rl_waitone.setVisibility(View.VISIBLE);
					break;
				case 2:// 接单未到达
					// Each call panel has its own button id; onClick sends both ids to the same
					// dialog.
					bt_callPhone = (Button) view.findViewById(R.id.bt_waitone_two_callPhone);
					bt_callPhone.setText(facPhone);//显示服务商联系电话
					bt_callPhone.setOnClickListener(this);
					if (!StringUtil.isEmpty(facName)) {
						tv_two_fn.setText(facName + "已接收到您的救援");
					}
					// With no phone number, the button is removed so the dialog cannot be opened
					// to dial an empty number.
					if (StringUtil.isEmpty(facPhone)) {
						bt_callPhone.setVisibility(View.GONE);
					}
					rl_waittwo.setVisibility(View.VISIBLE);
					break;
				case 3:// 接单到达，已派车
					bt_callPhone = (Button) view.findViewById(R.id.bt_waitone_three_callPhone);
					bt_callPhone.setText(facPhone);//显示服务商联系电话
					bt_callPhone.setOnClickListener(this);
					if (!StringUtil.isEmpty(facName)) {
						tv_three_fn.setText(facName + "已派车");
					}
					if (StringUtil.isEmpty(facPhone)) {
						bt_callPhone.setVisibility(View.GONE);
					}
					rl_waitthree.setVisibility(View.VISIBLE);
					break;
				case 4:
					rl_waitfour.setVisibility(View.VISIBLE);
					if (!StringUtil.isEmpty(serviceName)) {
						tv_service.setText("您选择的" + serviceName + "救援已成功完成");
					}
					// Both conditions are needed for wait_status_31; for example, isCard "1" with
					// an empty cardNumber still falls through to wait_status_32.
					if (!StringUtil.isEmpty(cardNumber) && "1".equals(isCard)) {// 有卡、
						iv_finish.setImageResource(R.drawable.wait_status_31);
					} else {
						iv_finish.setImageResource(R.drawable.wait_status_32);
					}
					break;
				default:
					break;
				}
			} else if (1 == position) {// 第二个视图

				// step was computed earlier in this same call, so this page reflects the same
				// status as page 0.
				ll_serviceName = (LinearLayout) view.findViewById(R.id.ll_waittwo_serviceNames);
				tv_serviceName = (TextView) view.findViewById(R.id.tv_waittwo_serviceNames);
				ll_address = (LinearLayout) view.findViewById(R.id.ll_waittwo_address);
				tv_address = (TextView) view.findViewById(R.id.tv_waittwo_address);
				ll_card = (LinearLayout) view.findViewById(R.id.ll_waittwo_card);
				iv_card = (ImageView) view.findViewById(R.id.iv_waittwo_card);
				tv_card_two = (TextView) view.findViewById(R.id.tv_waittwo_card);
				ll_vehicleNumber = (LinearLayout) view.findViewById(R.id.ll_waittwo_vehicleNumber);
				tv_vehicleNumber = (TextView) view.findViewById(R.id.tv_waittwo_vehicleNumber);
				ll_vehicle = (LinearLayout) view.findViewById(R.id.ll_waittwo_vehicle);
				iv_vehicleUrl = (ImageView) view.findViewById(R.id.iv_waittwo_url);
				tv_vehicleBrand = (TextView) view.findViewById(R.id.tv_waittwo_vehicleBrand);
				tv_vehicleInfo = (TextView) view.findViewById(R.id.tv_waittwo_vehicleinfo);
				ll_fac = (LinearLayout) view.findViewById(R.id.ll_waittwo_f);
				rl_facName = (RelativeLayout) view.findViewById(R.id.rl_waittwo_fname);
				tv_facName = (TextView) view.findViewById(R.id.tv_waittwo_fname);
				ll_facPhone = (LinearLayout) view.findViewById(R.id.ll_waittwo_fphone);
				tv_facPhone = (TextView) view.findViewById(R.id.tv_waittwo_fphone);
				iv_waitStatus = (ImageView) view.findViewById(R.id.iv_waittwo_status);

				// step 1 or any other value leaves the layout's default status image.
				if (2 == step) {
					iv_waitStatus.setImageResource(R.drawable.wait_list_1);
				}
				if (3 == step) {
					iv_waitStatus.setImageResource(R.drawable.wait_list_2);
				}
				if (4 == step) {
					iv_waitStatus.setImageResource(R.drawable.wait_list_3);
				}

				String serviceName = order.getServiceNames();
				String rescueAddress = order.getAddress();
				String isCard = order.getIsCard();// 0为无卡 ，1为有卡
				String cardNumber = order.getCardNumber();
				String vehicleNumber = order.getVehicleNumber();

				facName = order.getFacilitatorName();
				facPhone = order.getFacilitatorPhone();

				// 回显数据
				tv_serviceName.setText(serviceName);// 救援服务
				tv_address.setText(rescueAddress);// 救援地址

				Log.i(TAG, "waitPagerAdapter isCard:" + isCard + " cardNumber:" + cardNumber);
				// Black is the starting colour; only the no-card branch below turns it red.
				tv_card_two.setTextColor(Color.BLACK);
				// Only isCard "0" hides the card row; any other value, including null, shows it.
				// An empty cardNumber then gives the red no-card text and hides the card icon.
				if ("0".equals(isCard)) {
					ll_card.setVisibility(View.GONE);
				} else {
					if (StringUtil.isEmpty(cardNumber)) {
						ll_card.setVisibility(View.VISIBLE);
						tv_card_two.setText("亲，您没有救援卡");
						tv_card_two.setTextColor(Color.parseColor("#fffe4646"));
						iv_card.setVisibility(View.INVISIBLE);
					} else if (!StringUtil.isEmpty(cardNumber)) {
						ll_card.setVisibility(View.VISIBLE);
						tv_card_two.setText("288元救援卡");
						iv_card.setVisibility(View.VISIBLE);
					} else {
						ll_card.setVisibility(View.GONE);
					}
				}
				// The plate row and the vehicle details row are hidden together when there is no
				// plate.
				if (StringUtil.isEmpty(vehicleNumber)) {// 无车牌
					ll_vehicleNumber.setVisibility(View.GONE);
					ll_vehicle.setVisibility(View.GONE);
				} else {
					ll_vehicleNumber.setVisibility(View.VISIBLE);
					tv_vehicleNumber.setText(vehicleNumber);
					if (!StringUtil.isEmpty(order.getVehicleNumber())) {
						ll_vehicle.setVisibility(View.VISIBLE);
						String brandName = order.getVehicleBrandName();
						// Holds only the version name, or stays empty so that tv_vehicleInfo is
						// cleared when the version is missing.
						StringBuilder vInfo = new StringBuilder();
						if (!StringUtil.isEmpty(order.getVehicleVersionName())) {
							vInfo.append(order.getVehicleVersionName());
						}
						// 车辆图片隐藏
						iv_vehicleUrl.setVisibility(View.GONE);
						if (!StringUtil.isEmpty(brandName)) {
							tv_vehicleBrand.setText(brandName);
						}
						tv_vehicleInfo.setText(vInfo.toString());
					} else {
						ll_vehicle.setVisibility(View.GONE);
					}
				}
				// The facilitator block and the phone row below are each shown only when their
				// value is non-empty, so the page never shows a blank label.
				if (!StringUtil.isEmpty(facName)) {
					ll_fac.setVisibility(View.VISIBLE);
					tv_facName.setText(facName);
				} else {
					ll_fac.setVisibility(View.GONE);
				}
				
				// 条件变成空隐藏栏目
				if (!StringUtil.isEmpty(facPhone)) {
					ll_facPhone.setVisibility(View.VISIBLE);
					tv_facPhone.setText(facPhone);
				} else {
					ll_facPhone.setVisibility(View.GONE);
				}
			}
		}
		// The view itself is returned as the page key, which isViewFromObject matches by identity.
		container.addView(view);// 添加视图到容器中
		return view;
	}

	@Override
	public int getCount() {
		return layouts.size();
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		Log.i(TAG, "ondestory step:" + step + " item:" + position);
		// The object is the view returned by instantiateItem, so it can be removed directly.
		container.removeView(((View) object));

	}

	/**
	 * Shows a confirm dialog naming facName. "Yes" starts an ACTION_CALL intent to tel: plus
	 * facPhone, using the values from the most recently built page; "no" just dismisses the
	 * dialog.
	 */
	private void showCallDialog() {
		mBuilder.setMessage("\n" + "是否要打电话给" + facName + "\n");
		mBuilder.setPositiveButton("是", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_CALL);
				intent.setData(Uri.parse("tel:" + facPhone));
				context.startActivity(intent);
				dialog.dismiss();
			}
		});
		mBuilder.setNegativeButton("否", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		Dialog dialog = mBuilder.create();
		dialog.show();
	}

	@Override
	public void onClick(View v) {
		
		// Both call buttons lead to the same dialog; any other view id is ignored.
		switch (v.getId()) {
		case R.id.bt_waitone_two_callPhone://未接车打电话
			showCallDialog();
			break;
		case R.id.bt_waitone_three_callPhone:
			showCallDialog();
			break;
		default:
			break;
		}
	}

}
