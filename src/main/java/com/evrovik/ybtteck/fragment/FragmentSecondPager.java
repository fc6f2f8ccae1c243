/*
 * The nearby-store tab. It gets one location fix, then sends a cloud search request through
 * PoCRequestManager and shows the answer in a list. The center field links the two paths: setRange
 * and onLocationChanged both call searchPeripheral, which sends only once a fix exists, so
 * whichever runs last triggers the request. Answers arrive in onRequestFinished, which copies the
 * store maps into the list the SimpleAdapter reads. The info panel and the tab bar are kept in
 * step through the HideAndShowTab listener.
 */
package com.evrovik.ybtteck.fragment;

import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.evrovik.ybtteck.R;
import com.evrovik.ybtteck.bean.ShowPeripheralResponseBean;
import com.evrovik.ybtteck.log.NetworkErrorLog;
import com.evrovik.ybtteck.manager.PoCRequestManager;
import com.evrovik.ybtteck.manager.PoCRequestManager.OnRequestFinishedListener;
import com.evrovik.ybtteck.myView.NetDialog;
import com.evrovik.ybtteck.service.WorkerService;
import com.evrovik.ybtteck.util.StringUtil;
import com.evrovik.ybtteck.util.ToastUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 周边: the stores around the user's position, found through the AMap cloud search within the
 * range picked in the four range items. Tapping a store opens the info panel and hides the tab
 * bar; closing the panel or leaving this tab shows the bar again.
 */
public class FragmentSecondPager extends Fragment implements OnClickListener,
		OnRequestFinishedListener, AMapLocationListener {

	// 云图检索的key和表格id（占位值）
	private static final String KEY = "your-amap-web-key";
	private static final String TABLEID = "your-cloud-table-id";
	// 四个范围（米），依次对应fl1~fl4
	private static final String[] RADIUS = { "1000", "3000", "5000", "10000" };

	/**
	 * 隐藏和显示首页底部的标签栏
	 */
	public interface HideAndShowTab {
		void showTab();

		void hideTab();
	}

	View view;
	NetDialog myDialog;// 加载对话框
	/**
	 * The four range items, index-aligned with RADIUS and tvs; for example, index 2 is the 5000 m
	 * choice.
	 */
	View[] fls;
	/**
	 * Labels that setRange recolours to mark the chosen range.
	 */
	TextView[] tvs;
	ListView lv;
	LinearLayout ll_info;
	TextView tv_name, tv_address;
	SimpleAdapter adapter;
	/**
	 * The SimpleAdapter's backing list. It is refilled in place on each answer and never
	 * reassigned, so the adapter always sees the current list.
	 */
	List<Map<String, String>> stores = new ArrayList<Map<String, String>>();
	/**
	 * Keeps one decimal digit; for example, 850 m shows as 850.0m.
	 */
	DecimalFormat df = new DecimalFormat("#.0");
	private HideAndShowTab hideAndShow;
	private LocationManagerProxy aMapLocManager = null;
	private PoCRequestManager mRequestManager;
	/**
	 * Id of the last search request. The success branch ignores answers with any other id, so
	 * after a new range is picked an older answer is dropped.
	 */
	private int mPeripheral;
	// "经度,纬度" of the fix, null until the first fix arrives
	private String center;
	/**
	 * Index into RADIUS and tvs for the current range; it is 0 (1000 m) until a range item is
	 * picked.
	 */
	private int range = 0;

	/**
	 * Only stores the listener. HomeActivity calls this each time the tab is picked, the first
	 * time before the fragment has its views.
	 */
	public void setHideAndShow(HideAndShowTab hideAndShow) {
		this.hideAndShow = hideAndShow;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Built once, as in FragmentFirstPager; a reused view is detached from its old parent.
		if (view != null) {
			ViewGroup group = (ViewGroup) view.getParent();
			if (group != null) {
				group.removeView(view);
			}
		} else {
			view = inflater.inflate(R.layout.fragment_nearby, null);
			init(view);
			setListeners();
			// Selects the first range. With no fix yet, this only colours the labels.
			setRange(0);
		}
		return view;
	}

	private void init(View view) {
		fls = new View[] { view.findViewById(R.id.fl1),
				view.findViewById(R.id.fl2), view.findViewById(R.id.fl3),
				view.findViewById(R.id.fl4) };
		tvs = new TextView[] { (TextView) view.findViewById(R.id.tv11),
				(TextView) view.findViewById(R.id.tv22),
				(TextView) view.findViewById(R.id.tv33),
				(TextView) view.findViewById(R.id.tv44) };
		lv = (ListView) view.findViewById(R.id.lv);
		ll_info = (LinearLayout) view.findViewById(R.id.ll_info);
		tv_name = (TextView) view.findViewById(R.id.tv_name);
		tv_address = (TextView) view.findViewById(R.id.tv_address);
		mRequestManager = PoCRequestManager.from(getActivity());
		myDialog = new NetDialog(getActivity(), 100, 100,
				R.layout.dialog_loading, R.style.Theme_dialog);
		myDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
		adapter = new SimpleAdapter(getActivity(), stores, R.layout.lv_nearby,
				new String[] { ShowPeripheralResponseBean.NAME,
						ShowPeripheralResponseBean.ADDRESS,
						ShowPeripheralResponseBean.DISTANCE }, new int[] {
						R.id.tv_nearby_name, R.id.tv_nearby_address,
						R.id.tv_nearby_distance });
		// 距离（米）显示成 "#.0m" 或 "#.0km"，同BusinessAdapter
		adapter.setViewBinder(new SimpleAdapter.ViewBinder() {
			@Override
			public boolean setViewValue(View v, Object data, String text) {
				// Other views, and an empty distance, fall back to SimpleAdapter's default text
				// binding.
				if (v.getId() != R.id.tv_nearby_distance || StringUtil.isEmpty(text)) {
					return false;
				}
				// The distance text must parse as a number; for example, "1500" becomes 1.5km and
				// "999" becomes 999.0m.
				float distance = Float.valueOf(text);
				// Exactly 1000 counts as kilometres and shows as 1.0km.
				if (distance >= 1000) {
					((TextView) v).setText(df.format(distance / 1000) + "km");
				} else {
					((TextView) v).setText(df.format(distance) + "m");
				}
				return true;
			}
		});
		lv.setAdapter(adapter);
	}

	private void setListeners() {
		for (View fl : fls) {
			fl.setOnClickListener(this);
		}
		view.findViewById(R.id.iv_info).setOnClickListener(this);
		// 点击一个门店，在信息栏显示名称和地址，并隐藏标签栏
		lv.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v,
					int position, long id) {
				Map<String, String> store = stores.get(position);
				tv_name.setText(store.get(ShowPeripheralResponseBean.NAME));
				tv_address.setText(store.get(ShowPeripheralResponseBean.ADDRESS));
				ll_info.setVisibility(View.VISIBLE);
				if (hideAndShow != null) {
					hideAndShow.hideTab();
				}
			}
		});
		// Registered once, together with the view; onDestroy removes it.
		mRequestManager.addOnRequestFinishedListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fl1:
			setRange(0);
			break;
		case R.id.fl2:
			setRange(1);
			break;
		case R.id.fl3:
			setRange(2);
			break;
		case R.id.fl4:
			setRange(3);
			break;
		case R.id.iv_info:
			closeInfo();
			break;
		}
	}

	/**
	 * 选择范围并重新查找周边门店
	 */
	private void setRange(int index) {
		range = index;
		for (int i = 0; i < tvs.length; i++) {
			// #ff7f00 marks the chosen range; #333333 marks the rest.
			tvs[i].setTextColor(i == index ? Color.parseColor("#ff7f00") : Color.parseColor("#333333"));
		}
		// Each range change sends a new request, and its answer replaces the list.
		searchPeripheral();
	}

	/**
	 * Asks for the stores around the last fix. Without a fix nothing is sent; the first fix
	 * sends it.
	 */
	private void searchPeripheral() {
		if (center == null) {
			return;
		}
		if (StringUtil.isNetworkConnected(getActivity())) {
			// onRequestFinished dismisses the dialog on both success and error.
			myDialog.show();
			// The id is kept so onRequestFinished can tell this answer apart from other requests
			// on the shared manager.
			mPeripheral = mRequestManager.showPeripheral(center, KEY, RADIUS[range], TABLEID);
		} else {
			ToastUtil.showErrorNetToast(getActivity());
		}
	}

	// 关闭信息栏，显示标签栏
	private void closeInfo() {
		// Acts only when the panel is open, so leaving the tab with the panel closed does not call
		// showTab.
		if (ll_info.getVisibility() == View.VISIBLE) {
			ll_info.setVisibility(View.GONE);
			if (hideAndShow != null) {
				hideAndShow.showTab();
			}
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// HomeActivity hides this fragment when another tab is picked, and never shows the tab
		// bar itself.
		if (hidden && view != null) {
			closeInfo();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Locates until the first fix, as TireListActivity does on each resume.
		if (center == null) {
			aMapLocManager = LocationManagerProxy.getInstance(getActivity());
			// Asks the "lbs" provider for updates every 2000 ms or every 10 m of movement; the
			// first fix stops them.
			aMapLocManager.requestLocationData("lbs", 2000L, 10.0F, this);
		}
	}

	@Override
	public void onPause() {
		// Location stops while paused; onResume starts it again if no fix has arrived.
		stopLocation();
		super.onPause();
	}

	@Override
	public void onDestroy() {
		// Unregisters so the manager no longer calls back into a destroyed fragment.
		mRequestManager.removeOnRequestFinishedListener(this);
		stopLocation();
		super.onDestroy();
	}

	/**
	 * 销毁定位
	 */
	private void stopLocation() {
		if (aMapLocManager != null) {
			aMapLocManager.removeUpdates(this);
			// The field is nulled even when it was already null, so a second call does nothing.
			aMapLocManager.destroy();
		}
		aMapLocManager = null;
	}

	@Override
	public void onLocationChanged(AMapLocation location) {
		if (location != null) {
			// Longitude comes first, for example "120.1,30.2".
			center = location.getLongitude() + "," + location.getLatitude();
			// One fix is enough, so updates stop before the search is sent.
			stopLocation();
			searchPeripheral();
		}
	}

	/**
	 * Only the AMap callback is used; the platform Location callback and the provider callbacks do
	 * nothing.
	 */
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
	public void onRequestFinished(int requestId, int resultCode, Bundle payload) {
		// Any failed request reported by the manager closes the dialog and reports the error,
		// whichever request it was.
		if (resultCode == WorkerService.ERROR_CODE) {
			if (myDialog.isShowing()) {
				myDialog.dismiss();
			}
			if (payload != null) {
				// Defaults to -1 when the payload has no error code; NetworkErrorLog chooses what
				// to show.
				int errorCode = payload.getInt(WorkerService.EXTRA_ERROR, -1);
				NetworkErrorLog.networkErrorOperate(getActivity(), errorCode);
			} else {
				Toast.makeText(getActivity(), "服务器出错！", Toast.LENGTH_SHORT).show();
			}
		} else if (mPeripheral == requestId) {
			if (myDialog.isShowing()) {
				myDialog.dismiss();
			}
			// "list" holds one map per store, with only the keys the answer had.
			List list = payload.getParcelableArrayList("list");
			stores.clear();
			// Replaces the whole list, so an answer with no stores empties it.
			stores.addAll(list);
			adapter.notifyDataSetChanged();
		}
	}
}
