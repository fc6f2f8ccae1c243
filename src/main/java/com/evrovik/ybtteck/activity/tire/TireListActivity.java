/*
 * Shows a list of tire shops next to the user's position and opens a shop's detail screen when one
 * is tapped. Requests go through PoCRequestManager, which returns an id; onRequestFinished
 * compares it with mTireShopList or mTireShop to decide which answer arrived. The shop list is
 * fetched once in setData, while AMap location updates run from onResume until onPause. Once the
 * list is loaded, the first position fix is also used to stop them. The user's position reaches
 * BusinessAdapter through the shared latLngs list, which is refilled in place rather than
 * replaced.
 */
package com.evrovik.ybtteck.activity.tire;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.location.LocationProviderProxy;
import com.amap.api.maps.model.LatLng;
import com.evrovik.ybtteck.R;
import com.evrovik.ybtteck.adapter.BusinessAdapter;
import com.evrovik.ybtteck.bean.TireShopListResponseBean;
import com.evrovik.ybtteck.log.NetworkErrorLog;
import com.evrovik.ybtteck.manager.PoCRequestManager;
import com.evrovik.ybtteck.manager.PoCRequestManager.OnRequestFinishedListener;
import com.evrovik.ybtteck.model.BusinessModel;
import com.evrovik.ybtteck.myView.NetDialog;
import com.evrovik.ybtteck.service.WorkerService;
import com.evrovik.ybtteck.util.StringUtil;
import com.evrovik.ybtteck.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

//轮胎超市列表
@SuppressLint("HandlerLeak")
public class TireListActivity extends Activity implements AMapLocationListener,
		OnClickListener, OnRequestFinishedListener {
	ListView lv;
	BusinessAdapter adapter;
	ImageView left;
	TextView middle, right;
	NetDialog myDialog;
	/**
	 * Stays null until the shop list arrives; onLocationChanged uses that to know whether the
	 * adapter exists yet.
	 */
	List businesses;
	private PoCRequestManager mRequestManager;
	/**
	 * Ids of the latest shop-detail and shop-list requests, matched against requestId in
	 * onRequestFinished.
	 */
	int mTireShop, mTireShopList;
	double latitude, longitude;// 纬度
	private LocationManagerProxy aMapLocManager = null;
	/**
	 * Passed to the adapter and always cleared and refilled, so the adapter keeps seeing the same
	 * list object.
	 */
	List<LatLng> latLngs = new ArrayList<LatLng>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_business_list);
		initView();
		setData();
		setListeners();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A new proxy is taken on every resume because stopLocation destroys it and sets the field
		// to null on pause.
		aMapLocManager = LocationManagerProxy.getInstance(this);
		aMapLocManager.requestLocationUpdates(
				LocationProviderProxy.AMapNetwork, 3000, 10, this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		stopLocation();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters the listener added in setListeners so finished requests no longer call back
		// into a destroyed activity.
		mRequestManager.removeOnRequestFinishedListener(this);
	}
	
	// 监听
	private void setListeners() {
		left.setOnClickListener(this);
		// 点击一个轮胎店，获取轮胎店信息 并跳转到详情页面
		lv.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				String sId = ((BusinessModel) adapter.getItem(position))
						.getBusId();
				if (StringUtil
						.isNetworkConnected(TireListActivity.this)) {
					myDialog.show();
					// Only the request id is kept; the detail arrives later in onRequestFinished,
					// which opens the detail screen.
					mTireShop = mRequestManager.tireDetails(sId);
				} else {
					ToastUtil.showErrorNetToast(TireListActivity.this);
				}
			}
		});
		/*** 注册请求结果的监听，有监听才有结果 ***/
		mRequestManager.addOnRequestFinishedListener(this);
	}

	private void setData() {
		// Must run before setListeners, which registers this activity on mRequestManager.
		mRequestManager = PoCRequestManager.from(this);
		middle.setText("轮胎店");
		right.setVisibility(View.GONE);
		//获取轮胎店列表信息
		if (StringUtil
				.isNetworkConnected(this)) {
			myDialog.show();
			mTireShopList = mRequestManager.tireShopList();
		} else {
			ToastUtil.showErrorNetToast(getApplicationContext());
		}
	}

	private void initView() {
		lv = (ListView) findViewById(R.id.lv);
		left = (ImageView) findViewById(R.id.title_iv);
		middle = (TextView) findViewById(R.id.title_middle);
		right = (TextView) findViewById(R.id.title_right);
		myDialog = new NetDialog(this, 100, 100,
				R.layout.dialog_loading, R.style.Theme_dialog);
		// Built on this activity, so it shows in the activity's own window.
		myDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
	}

	@Override
	public void onLocationChanged(Location location) {

	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onLocationChanged(AMapLocation location) {
		if (location != null) {
			latitude = location.getLatitude();
			longitude = location.getLongitude();
			// Before the list arrives there is no adapter, so fixes only update latitude and
			// longitude and updates keep running.
			if (businesses != null) {
				latLngs.removeAll(latLngs);
				LatLng latLng = new LatLng(latitude, longitude);
				latLngs.add(latLng);
				adapter.notifyDataSetChanged();
				// After the first fix with a loaded list, updates stop until the next onResume.
				stopLocation();
			}
		}
	}
	/**
	 * 销毁定位
	 */
	private void stopLocation() {
		if (aMapLocManager != null) {
			aMapLocManager.removeUpdates(this);
			aMapLocManager.destory();
		}
		// Clearing the field makes a second call a no-op, for example onPause after a fix has
		// already stopped updates.
		aMapLocManager = null;
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_iv:
			finish();
			break;
		}
	}
	@Override
	public void onRequestFinished(int requestId, int resultCode, Bundle payload) {
		// 如果请求失败
		if (resultCode == WorkerService.ERROR_CODE) {
			if (myDialog.isShowing()) {
				myDialog.dismiss();
			}
			if (payload != null) {
				// -1 is the fallback passed on when the payload has no error type.
				int errorType = payload.getInt(WorkerService.EXTRA_ERROR, -1);
				NetworkErrorLog.networkErrorOperate(this, errorType);
			} else {
				Toast.makeText(this, "服务器出错！", Toast.LENGTH_SHORT).show();
			}
		} else {
			if (myDialog.isShowing()) {
				myDialog.dismiss();
			}

			// 如果轮胎店列表信息
			if (mTireShopList == requestId) {
				String message = payload.getString(TireShopListResponseBean.M);
				String status = payload.getString(TireShopListResponseBean.S);
				// Only a status of "1" counts as success; any other status shows the server's
				// message.
				if ("1".equals(status)) {
					businesses = payload
							.getParcelableArrayList(TireShopListResponseBean.B);
					// Placeholder position until a real fix replaces it in onLocationChanged.
					LatLng latLng = new LatLng(-1, -1);
					latLngs.removeAll(latLngs);
					latLngs.add(latLng);
					adapter = new BusinessAdapter(getApplicationContext(),
							businesses, latLngs);
					lv.setAdapter(adapter);
				} else {
					ToastUtil.showToast(this, message);
				}
			} else if (mTireShop == requestId) {
				// 如果获取轮胎店信息
				if (myDialog.isShowing()) {
					myDialog.dismiss();
				}
				String message = payload.getString(TireShopListResponseBean.M);
				String status = payload.getString(TireShopListResponseBean.S);
				if ("1".equals(status)) {
					List list = payload
							.getParcelableArrayList(TireShopListResponseBean.B);
					// Only the first shop in the reply is used; an empty list opens nothing and
					// shows no message.
					if (list.size() > 0) {
						BusinessModel bus = (BusinessModel) list.get(0);
						Intent in = new Intent(this, TireInfoActivity.class);
						in.putExtra("business", bus);
						startActivity(in);
					}
				} else {
					ToastUtil.showToast(this, message);
				}
			}
		}
	}
}
