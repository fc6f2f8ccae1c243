/*
 * Lets the user choose one rescue service, a balance option, a plate and an address, then sends
 * them as a rescue request and opens RescueWaitActivity once the reply is accepted. Each resume
 * starts AMap location updates, and the first fix fills the address field. A timer thread waits
 * three seconds and posts to mHandler on the main thread, which stops locating and unlocks the
 * field for typing if no address came. Clicks set the selection flags, then showServices redraws
 * the buttons from them and sets cardId. submitOrder sends the form, and isRescue and
 * mSubmitRescue link the pending request to onRequestFinished.
 */
package com.evrovik.ybtteck.activity.rescue;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.evrovik.ybtteck.R;
import com.evrovik.ybtteck.activity.car.CarListActivity;
import com.evrovik.ybtteck.activity.common.LoginActivity;
import com.evrovik.ybtteck.activity.common.SelectPlateActivity2;
import com.evrovik.ybtteck.afinal.FinalDb;
import com.evrovik.ybtteck.bean.RescueSubmitResponseBean;
import com.evrovik.ybtteck.bean.SubmitBean;
import com.evrovik.ybtteck.log.NetworkErrorLog;
import com.evrovik.ybtteck.manager.PoCRequestManager;
import com.evrovik.ybtteck.model.CarModel;
import com.evrovik.ybtteck.model.OrderModel;
import com.evrovik.ybtteck.myView.MyEditText;
import com.evrovik.ybtteck.myView.NetDialog;
import com.evrovik.ybtteck.service.WorkerService;
import com.evrovik.ybtteck.util.StringUtil;
import com.evrovik.ybtteck.util.SubmitUtil;
import com.evrovik.ybtteck.util.ToastUtil;
import com.evrovik.ybtteck.util.UserUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * One instance is the click, touch, location and request listener for this screen, so each
 * callback below switches on the view id or the request id.
 */
@SuppressLint("HandlerLeak")
public class RescueHomeActivity extends Activity implements View.OnClickListener, AMapLocationListener, View.OnTouchListener, PoCRequestManager.OnRequestFinishedListener {

	private LocationManagerProxy aMapLocManager = null;
	LayoutInflater inflater;
	View view = null;
	PopupWindow pop = null;
	AlertDialog dialog;
	/**
	 * Selected service and balance flags; showServices draws the buttons from these and
	 * getServiceIds builds the request from them.
	 */
	boolean is_huantai, is_tuoche, is_dadian, is_qita;
	private TextView middle;// 标题
	private ImageView left;
	private TextView right;
	/**
	 * REQUESTADD and REQUECAR let onActivityResult tell the region picker's result from the car
	 * list's result.
	 */
	private int REQUESTADD = 100;// 车牌地区的请求码；
	private int REQUECAR = 200;// 请求车辆列表的请求码
	/**
	 * Set when submitRescue is sent; onRequestFinished clears it for that request whether it
	 * failed or succeeded.
	 */
	private boolean isRescue;// 判断是否已经在发送救援；
	Button bt_homehelp_huantai, bt_homehelp_tuoche, bt_homehelp_dadian, bt_homehelp_qita;
	LinearLayout ll_homehelp_yue;
	ImageView iv_homehelp_yue;
	LinearLayout ll_homehelp_chepaidi;
	Button bt_homehelp_submit;
	// 具体内容的控件和值
	MyEditText et_homehelp_carNumber, et_homehelp_address;
	private String TAG = "com.evrovik.ybtteck.view.HelpHomeActivity";

	boolean is_yue;
	InputMethodManager manager;
	ScrollView sv_helphome_main;
	TextView tv_homehelp_chepaidi;
	RelativeLayout rl_homehelp_addCar;

	/**
	 * Created on the main thread with the activity, so handleMessage runs there and may change
	 * views; the timer thread only posts to it.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// address is checked again here because a fix may arrive between the timer's check and
			// this message.
			if (StringUtil.isEmpty(address)) {// 自动获取地址失败
											   // ,手动输入地址
				stopLocation();
				et_homehelp_address.setHint("请手动输入地址");
				et_homehelp_address.setFocusable(true);
				et_homehelp_address.setFocusableInTouchMode(true);
			}
		};

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android rejects window features once content is
		// set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);// Activity标题不显示
		setContentView(R.layout.activity_help_home);
		// init finds the views that setlisteners attaches to, so it has to run first.
		init();
		setlisteners();
	}

	private void setlisteners() {
		sv_helphome_main.setOnTouchListener(this);
		bt_homehelp_dadian.setOnClickListener(this);
		bt_homehelp_huantai.setOnClickListener(this);
		bt_homehelp_qita.setOnClickListener(this);
		bt_homehelp_tuoche.setOnClickListener(this);
		ll_homehelp_yue.setOnClickListener(this);
		ll_homehelp_chepaidi.setOnClickListener(this);
		bt_homehelp_submit.setOnClickListener(this);
		rl_homehelp_addCar.setOnClickListener(this);
		et_homehelp_carNumber.addTextChangedListener(new TextWatcher() {
			CharSequence temp;// 监听前的文本

			@SuppressLint("DefaultLocale")
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				temp = s;

				// 强制输入大写字母

				et_homehelp_carNumber.removeTextChangedListener(this);
				// setText would call this watcher again; it was removed just above and is added
				// back after the cursor moves, so the uppercase change cannot recurse.
				et_homehelp_carNumber.setText(s.toString().toUpperCase());
				// 设置新的光标所在位置

				et_homehelp_carNumber.setSelection(s.toString().length());
				// Re-attached so later typing is uppercased too.
				et_homehelp_carNumber.addTextChangedListener(this);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	private void init() {
		inflater = LayoutInflater.from(this);

		// 设置标题
		left = (ImageView) findViewById(R.id.title_iv);
		left.setOnClickListener(this);
		middle = (TextView) findViewById(R.id.title_middle);
		middle.setText("一键救援");
		right = (TextView) findViewById(R.id.title_right);
		right.setVisibility(View.GONE);
		// 请求扩展框，正在提交
		mRequestManager = PoCRequestManager.from(this);
		myDialog = new NetDialog(this, 100, 100, R.layout.dialog_loading, R.style.Theme_dialog);
		// Built on this activity, so it shows in the activity's own window.
		myDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
		// 救援相关按钮和控件初始化
		bt_homehelp_dadian = (Button) findViewById(R.id.bt_helphome_dadian);
		bt_homehelp_huantai = (Button) findViewById(R.id.bt_helphome_huantai);
		bt_homehelp_qita = (Button) findViewById(R.id.bt_helphome_qita);
		bt_homehelp_tuoche = (Button) findViewById(R.id.bt_helphome_tuoche);
		ll_homehelp_yue = (LinearLayout) findViewById(R.id.ll_homehelp_yue);
		iv_homehelp_yue = (ImageView) findViewById(R.id.iv_homehelp_yue);
		ll_homehelp_chepaidi = (LinearLayout) findViewById(R.id.ll_homehelp_chepaidi);
		bt_homehelp_submit = (Button) findViewById(R.id.bt_homehelp_submit);
		et_homehelp_carNumber = (MyEditText) findViewById(R.id.et_homehelp_carNumber);
		et_homehelp_carNumber.setMode(MyEditText.MODE_UPTEXT_NUM);
		et_homehelp_address = (MyEditText) findViewById(R.id.et_homehelp_address);
		// The field starts locked; onLocationChanged unlocks it when a fix has an address, and
		// mHandler unlocks it when none came in time.
		et_homehelp_address.setFocusable(false);
		et_homehelp_address.setFocusableInTouchMode(false);

		manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// 主区域滚动控件
		sv_helphome_main = (ScrollView) findViewById(R.id.sv_helphome_main);
		tv_homehelp_chepaidi = (TextView) findViewById(R.id.tv_homehelp_chepaidi);
		rl_homehelp_addCar = (RelativeLayout) findViewById(R.id.rl_homehelp_addCar);
		// Login is checked only here at creation, so the add-car row keeps this visibility until
		// the screen is rebuilt.
		if (UserUtil.isLogin(this)) {
			rl_homehelp_addCar.setVisibility(View.VISIBLE);
		} else {
			rl_homehelp_addCar.setVisibility(View.GONE);
		}
		UserUtil.isLogFin = false;// 从救援界面去登录界面的时候判断不是从设置页面过来的
		fDb = FinalDb.create(this);
		// 3秒后仍未定位到地址时停止定位，改为手动输入
		new Thread() {
			public void run() {
				try {
					sleep(3000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				if (StringUtil.isEmpty(address)) {
					Message message = mHandler.obtainMessage();
					message.sendToTarget();
				}
			};
		}.start();
	}

	/**
	 * Each service case calls this before setting its own flag, so at most one service flag is
	 * true at a time.
	 */
	void setFalse() {
		is_dadian = false;
		is_huantai = false;
		is_qita = false;
		is_tuoche = false;
	}

	/**
	 * Set only in showServices, so it stays null until the first click has run it.
	 */
	String cardId;

	// 按钮点击事件
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_helphome_huantai:
			setFalse();
			is_huantai = true;
			break;
		case R.id.bt_helphome_tuoche:
			setFalse();
			is_tuoche = true;
			break;
		case R.id.bt_helphome_dadian:
			setFalse();
			is_dadian = true;
			break;
		case R.id.bt_helphome_qita:
			setFalse();
			is_qita = true;
			break;
		case R.id.ll_homehelp_chepaidi:
			Intent intent = new Intent(this, SelectPlateActivity2.class);
			this.startActivityForResult(intent, REQUESTADD);
			break;
		case R.id.rl_homehelp_addCar:
			Log.i(TAG, "执行了rl_homehelp_addCar的点击");
			// Set before opening the car list and reset in onResume and onDestroy, so it stays
			// true only until this screen is back in front.
			UserUtil.isChoseCar = true;
			Intent carIntent = new Intent(this, CarListActivity.class);
			this.startActivityForResult(carIntent, REQUECAR);
			break;
		case R.id.ll_homehelp_yue:

			// Each tap flips the balance choice; showServices then shows it and sets cardId.
			if (is_yue) {
				is_yue = false;
			} else {
				is_yue = true;
			}
			break;
		case R.id.bt_homehelp_submit:
			Log.i(TAG, "点击提交订单");
			submitOrder();
			break;
		case R.id.title_iv:
			finish();
			break;
		}
		// Runs after every case, including submit and the back button, so the button backgrounds
		// and cardId always match the flags after a click.
		showServices();
	}

	/**
	 * Chooses the selected or plain drawable for each service button from its flag; the flags are
	 * never redrawn anywhere else.
	 */
	private void showServices() {
		if (is_tuoche) {
			bt_homehelp_tuoche.setBackgroundResource(R.drawable.xiangmuselected_03);// 第一次点击更改背景
		} else {
			bt_homehelp_tuoche.setBackgroundResource(R.drawable.xiangmu_03);// 相应的其选中状态会改变
		}
		if (is_qita) {
			bt_homehelp_qita.setBackgroundResource(R.drawable.xiangmuselected_04);
		} else {
			bt_homehelp_qita.setBackgroundResource(R.drawable.xiangmu_04);// 相应的其选中状态会改变
		}
		if (is_huantai) {
			bt_homehelp_huantai.setBackgroundResource(R.drawable.xiangmuselected_01);
		} else {
			bt_homehelp_huantai.setBackgroundResource(R.drawable.xiangmu_01);// 相应的其选中状态会改变
		}
		if (is_dadian) {
			bt_homehelp_dadian.setBackgroundResource(R.drawable.xiangmuselected_02);
		} else {
			bt_homehelp_dadian.setBackgroundResource(R.drawable.xiangmu_02);
		}
		// cardId；1 使用余额，0 不使用
		if (is_yue) {
			cardId = "1";
			iv_homehelp_yue.setImageResource(R.drawable.selectboxselected);
		} else {
			cardId = "0";
			iv_homehelp_yue.setImageResource(R.drawable.selectbox);
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		UserUtil.isChoseCar = false;
		mRequestManager.addOnRequestFinishedListener(this);
		aMapLocManager = LocationManagerProxy.getInstance(this);
		// Uses the "lbs" provider with at most one update per 2000 ms or 10 m; a new proxy is
		// needed each time because stopLocation drops the old one.
		aMapLocManager.requestLocationUpdates("lbs", 2000, 10, this);
		view = inflater.inflate(R.layout.homehelp_gps_yes, null); // 获得popupWindow的view对象
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stopped while paused; onResume starts it again.
		stopLocation();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mRequestManager.removeOnRequestFinishedListener(this);
		UserUtil.isChoseCar = false;
		// A second stopLocation after onPause does nothing more, since the manager is already
		// null.
		stopLocation();
	}

	/**
	 * The platform callbacks are left empty; only the AMapLocation overload below uses the fix.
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

	String address;
	String latitude, longitude;

	/**
	 * The first non-null fix ends locating even if it has no address, and its coordinates are kept
	 * for the submit.
	 */
	@Override
	public void onLocationChanged(AMapLocation location) {
		if (location != null) {
			address = location.getAddress();
			// Coordinates become strings by concatenation, e.g. a latitude of 31.2 becomes "31.2".
			latitude = location.getLatitude() + "";
			longitude = location.getLongitude() + "";
			// A fix fills the field only while it is empty, so an address the user typed stays.
			if (!StringUtil.isEmpty(address) && StringUtil.isEmpty(et_homehelp_address.getText().toString())) {
				et_homehelp_address.setHint("请手动输入地址");
				et_homehelp_address.setText(address);
				et_homehelp_address.setFocusable(true);
				et_homehelp_address.setFocusableInTouchMode(true);
			}
			stopLocation();// 销毁掉定位
		}
	}

	/**
	 * 销毁定位
	 */
	private void stopLocation() {
		// removeUpdates and destory run only on a live manager; the null that follows makes later
		// calls no-ops until onResume makes a new one.
		if (aMapLocManager != null) {
			aMapLocManager.removeUpdates(this);
			aMapLocManager.destory();
		}
		aMapLocManager = null;
	}

	FinalDb fDb;

	// 屏幕触摸事件
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		switch (view.getId()) {
		case R.id.sv_helphome_main:
			// 隐藏软键盘
			manager.hideSoftInputFromWindow(getWindow().peekDecorView().getWindowToken(), 0);
			break;

		}
		// Returning false lets the scroll view still handle the touch and scroll after the
		// keyboard is hidden.
		return false;
	}

	/****************************************************
	 * 网络请求相关，
	 ********************************************************************/
	NetDialog myDialog;
	private PoCRequestManager mRequestManager;
	int mSubmitRescue;

	@Override
	public void onRequestFinished(int requestId, int resultCode, Bundle payload) {
		// A result code of -1 is handled as an error only for the rescue submit, which may then be
		// sent again.
		if (resultCode == WorkerService.ERROR_CODE && mSubmitRescue == requestId) {
			isRescue = false;
			if (myDialog.isShowing()) {// 异常加取消对话框
				myDialog.dismiss();
			}
			if (payload != null) {
				// A payload with no error type passes -1 on to NetworkErrorLog.
				int errorType = payload.getInt(WorkerService.EXTRA_ERROR, -1);
				NetworkErrorLog.networkErrorOperate(this, errorType);
			} else {
				Toast.makeText(this, "服务器出错！", Toast.LENGTH_SHORT).show();
			}

		} else if (mSubmitRescue == requestId) {
			// Any other result for the rescue request id is treated as a reply, and its payload is
			// read without a null check.
			isRescue = false;
			if (myDialog.isShowing()) {
				myDialog.dismiss();
			}
			String m = payload.getString(RescueSubmitResponseBean.M);
			String s = payload.getString(RescueSubmitResponseBean.S);
			OrderModel order = (OrderModel) payload.getSerializable(RescueSubmitResponseBean.B);
			// 保存订单
			UserUtil.saveOrder(this, order);
			if ("1".equals(s)) {
				String status = order.getStatus();
				// A status of "0", "1" or "2" opens the wait screen and closes this one; any other
				// status leaves the user here with no message.
				if ("1".equals(status) || "2".equals(status) || "0".equals(status)) {// 成功进入下一步
					Intent intent = new Intent(getApplicationContext(), RescueWaitActivity.class);
					startActivity(intent);
					finish();
				}
			} else {
				ToastUtil.showToast(getApplicationContext(), m);
			}
		}
	}

	/**
	 * 提交订单
	 */
	private void submitOrder() {
		// A user who is not logged in is only sent to LoginActivity, and nothing is submitted.
		if (!UserUtil.isLogin(this)) {// 用户没有登录
			Intent goLogin = new Intent(this, LoginActivity.class);
			startActivity(goLogin);
		} else {
			String carNumber = "";
			// The plate is the region label plus the typed part, e.g. "A" and "B12345" give
			// "AB12345"; an empty box sends an empty plate even if a region is shown.
			if (!StringUtil.isEmpty(et_homehelp_carNumber.getText().toString())) {
				carNumber = tv_homehelp_chepaidi.getText().toString() + et_homehelp_carNumber.getText().toString();
			}
			String serviceIds = getServiceIds();
			String phone = UserUtil.getPhone(this);
			String token = UserUtil.getToken(this);
			// The typed address replaces the located one in the field, so the trimmed text is what
			// gets sent.
			address = et_homehelp_address.getText().toString().trim();
			// 封装数据
			Map<String, String> map = new HashMap<String, String>();
			map.put(SubmitBean.PHONE, phone);
			map.put(SubmitBean.TOKEN, token);// token;
			map.put(SubmitBean.SERVICEIDS, serviceIds);// 服务id
			map.put(SubmitBean.CARDID, cardId);
			map.put(SubmitBean.VEHICLENUMBER, carNumber);// 车牌号码
			map.put(SubmitBean.ADDRESS, address);// 地址
			SubmitUtil su = new SubmitUtil(this, map);
			// Only a result of 0 from SubmitUtil goes on to send; any other value ends the submit
			// here.
			int i = su.submitMes();
			if (i == 0) {
				// isRescue blocks repeat taps while a submit is in flight; its reply or its
				// failure clears it.
				if (isRescue) {// 正在发送救援，点击不让他发送
					ToastUtil.showToast(getApplicationContext(), "您已发送救援，请耐心等待");
				} else {
					if (StringUtil.isNetworkConnected(this)) {
						Log.i(TAG, "提交订单");
						// 正在发送救援
						mSubmitRescue = mRequestManager.submitRescue(phone, token, serviceIds, cardId, carNumber, longitude, latitude, "", address);
						// Flagged only after the request is handed off, so a tap while offline
						// never leaves isRescue set.
						isRescue = true;
						// Stays shown until onRequestFinished or onActivityResult dismisses it.
						myDialog.show();
					} else {
						ToastUtil.showErrorNetToast(this);
					}

				}
			}

		}
	}

	/**
	 * Each step appends ",id" and drops the first character, so with one flag set, e.g. only
	 * is_dadian, "" becomes ",2" and then "2"; with no flag set the result is "".
	 */
	private String getServiceIds() {
		String serviceIds = "";
		if (is_tuoche) {// 拖车
			serviceIds = (serviceIds + ",3").substring(1);
		}
		if (is_dadian) {// 搭电
			serviceIds = (serviceIds + ",2").substring(1);
		}
		if (is_huantai) {// 换胎
			serviceIds = (serviceIds + ",1").substring(1);
		}
		if (is_qita) {// 其他
			serviceIds = (serviceIds + ",4").substring(1);
		}
		return serviceIds;
	}

	// 活动返回时的数据
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any return from another screen closes the loading dialog, whatever its result.
		if (myDialog.isShowing()) {
			myDialog.dismiss();
		}
		// Cancelled or failed results leave the plate fields unchanged.
		if (resultCode == RESULT_OK) {
			if (requestCode == REQUESTADD) {
				// The picker's "plate" extra replaces only the region label, not the typed number.
				String plate = data.getStringExtra("plate");
				tv_homehelp_chepaidi.setText(plate);
			} else if (requestCode == REQUECAR) {
				CarModel car = (CarModel) data.getSerializableExtra("car");
				if (car != null) {
					String vehicleNumber = car.getVehicleNumber();// 获取车牌
					if (!StringUtil.isEmpty(vehicleNumber)) {
						// The first character goes to the region label and the rest to the edit
						// box, which keeps at most six.
						String di = vehicleNumber.substring(0, 1);
						// E.g. "AB12345" puts "A" in the label and "B12345" in the box.
						String num = vehicleNumber.substring(1);
						tv_homehelp_chepaidi.setText(di);
						// Setting the box text goes through the uppercase watcher like typed
						// input.
						et_homehelp_carNumber.setText(num);
					}

				}
			}
		}
	}

}
