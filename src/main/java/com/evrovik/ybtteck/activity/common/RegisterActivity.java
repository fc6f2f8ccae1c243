/*
 * Registers a vehicle owner by phone. The user picks a plate in SelectPlateActivity and a brand,
 * version and year in SelectBrandActivity, asks for a password, then submits everything through
 * PoCRequestManager. Each request returns an int id, which is kept in mPassword, mRegisterId or
 * mCar. onRequestFinished compares the callback id with those fields to tell the responses apart.
 * After a successful registration the user info is saved and the screen either closes or, if a
 * card number comes back, shows a dialog. That dialog leads to the rescue card, closes the screen,
 * or loads the vehicle's info and opens CarInfoActivity.
 */
package com.evrovik.ybtteck.activity.common;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.evrovik.ybtteck.R;
import com.evrovik.ybtteck.activity.car.CarInfoActivity;
import com.evrovik.ybtteck.activity.rescue.RescueCardActivity;
import com.evrovik.ybtteck.afinal.FinalBitmap;
import com.evrovik.ybtteck.bean.CarGetInfoResponseBean;
import com.evrovik.ybtteck.bean.LoginGetPasswordResponseBean;
import com.evrovik.ybtteck.bean.LoginRegistResponseBean;
import com.evrovik.ybtteck.bean.SubmitBean;
import com.evrovik.ybtteck.log.NetworkErrorLog;
import com.evrovik.ybtteck.manager.PoCRequestManager;
import com.evrovik.ybtteck.model.BrandModel;
import com.evrovik.ybtteck.model.CarModel;
import com.evrovik.ybtteck.model.VersionModel;
import com.evrovik.ybtteck.model.YearsModel;
import com.evrovik.ybtteck.myView.CarNumberView;
import com.evrovik.ybtteck.myView.CommonDialog;
import com.evrovik.ybtteck.myView.LoginEdittext;
import com.evrovik.ybtteck.myView.NetDialog;
import com.evrovik.ybtteck.service.WorkerService;
import com.evrovik.ybtteck.util.StringUtil;
import com.evrovik.ybtteck.util.SubmitUtil;
import com.evrovik.ybtteck.util.ToastUtil;
import com.evrovik.ybtteck.util.UserUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 注册页面
 */
public class RegisterActivity extends Activity implements View.OnClickListener,
		PoCRequestManager.OnRequestFinishedListener {

	ImageView left;
	TextView middle;
	TextView right;
	CarNumberView cn_register_carNumber;
	LinearLayout ll_register_selectBrand;
	ImageView brandIv;
	TextView tv_register_selectBrand;
	TextView tv_register_brand;
	TextView tv_register_version;
	ScrollView sv;
	EditText etPassword;
	EditText etPhone;
	LoginEdittext le_register_password;
	LoginEdittext le_register_phone;
	Button bt_register_getPassword;
	Button bt_register_commit;
	private FinalBitmap finalBitmap;
	TextView tv_register_argument;
	private PoCRequestManager mRequestManager;
	/**
	 * Id returned by loginRegist; onRequestFinished uses it to recognise the registration
	 * response.
	 */
	int mRegisterId;
	NetDialog myDialog;
	MyCount count;
	/**
	 * Set on commit so a successful registration response can save the same phone and push token
	 * that were sent.
	 */
	String phone;
	String token;
	RelativeLayout rl_register_main;
	Toast taost;
	private CommonDialog successDialog;
	/**
	 * Id of the password request; its response only shows the server message.
	 */
	int mPassword;
	/**
	 * Id of the vehicle-info request started from the success dialog's extend button.
	 */
	int mCar;
	String displacement;
	/**
	 * Request codes that onActivityResult uses to tell the plate picker's result from the brand
	 * picker's result.
	 */
	final int REQUESTCODE_SELECTPLATE = 0;
	final int REQUESTCODE_SELECTBRAND = 1;
	private final String TAG = "com.evrovik.ybtteck.myView.CarNumberView";
	/**
	 * Start as empty models so the commit click can read getId before any brand has been picked;
	 * onActivityResult replaces all three.
	 */
	private BrandModel brand = new BrandModel();
	private VersionModel version = new VersionModel();
	private YearsModel year = new YearsModel();
	/**
	 * Runs the delayed scroll posted by changeScrollView.
	 */
	Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, or Android rejects the feature request.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_register);
		// initView must come first, because setData and setListeners use the views it looks up.
		initView();
		setData();
		setListeners();
	}

	private void setListeners() {
		left.setOnClickListener(this);
		cn_register_carNumber.setOnClickListener(this);
		tv_register_selectBrand.setOnClickListener(this);
		// Returning false leaves the touch unconsumed, so the field still handles it normally
		// after the scroll is scheduled.
		etPhone.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(final View v, MotionEvent event) {
				changeScrollView(v);
				return false;
			}
		});
		etPassword.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(final View v, MotionEvent event) {
				changeScrollView(v);
				return false;
			}
		});
		ll_register_selectBrand.setOnClickListener(this);
		bt_register_getPassword.setOnClickListener(this);
		bt_register_commit.setOnClickListener(this);
		tv_register_argument.setOnClickListener(this);
	}

	/**
	 * Scrolls the form to the bottom 300 ms after the touch rather than inside the touch callback.
	 * fullScroll can move focus, so the touched field asks for focus again afterwards.
	 */
	protected void changeScrollView(final View v) {
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				sv.fullScroll(ScrollView.FOCUS_DOWN);
				v.requestFocus();
			}
		}, 300);

	}

	private void setData() {
		mRequestManager = PoCRequestManager.from(this);
		right.setVisibility(View.GONE);
		finalBitmap = FinalBitmap.create(this);
		// 1 * 60 * 1000 = 60000 ms total with a tick every 1000 ms, so the password button stays
		// locked for about a minute.
		count = new MyCount(1 * 60 * 1000, 1000);
	}

	private void initView() {
		left = (ImageView) findViewById(R.id.title_iv);
		middle = (TextView) findViewById(R.id.title_middle);
		right = (TextView) findViewById(R.id.title_right);
		cn_register_carNumber = (CarNumberView) findViewById(R.id.cn_register_carNumber);
		ll_register_selectBrand = (LinearLayout) findViewById(R.id.ll_register_selectBrand);
		tv_register_selectBrand = (TextView) findViewById(R.id.tv_register_selectBrand);
		tv_register_brand = (TextView) findViewById(R.id.tv_register_brand);
		tv_register_version = (TextView) findViewById(R.id.tv_register_version);
		brandIv = (ImageView) findViewById(R.id.iv1);
		sv = (ScrollView) findViewById(R.id.sv);
		le_register_password = (LoginEdittext) findViewById(R.id.le_register_password);
		le_register_phone = (LoginEdittext) findViewById(R.id.le_register_phone);
		etPassword = le_register_password.getChildEditText();
		etPhone = le_register_phone.getChildEditText();
		// Built on this activity, so it shows in the activity's own window.
		myDialog = new NetDialog(this, 100, 100,
				R.layout.dialog_loading, R.style.Theme_dialog);
		// Sets the loading dialog's window type to an ordinary application window.
		myDialog.getWindow().setType(
				WindowManager.LayoutParams.TYPE_APPLICATION);
		bt_register_getPassword = (Button) findViewById(R.id.bt_register_getPassword);
		bt_register_commit = (Button) findViewById(R.id.bt_register_commit);
		tv_register_argument = (TextView) findViewById(R.id.tv_register_argument);
	}

	/**
	 * Activity离开前台
	 */
	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Activity进入前台
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Starts receiving request results; it is paired with the removal in onDestroy.
		mRequestManager.addOnRequestFinishedListener(this);
	}

	@Override
	public void onDestroy() {
		mRequestManager.removeOnRequestFinishedListener(this);
		// Stops the countdown so onTick and onFinish no longer touch the button once the activity
		// is gone.
		count.cancel();
		if (myDialog.isShowing()) {
			myDialog.dismiss();
		}
		super.onDestroy();
	}

	/**
	 * Locks the get-password button while the countdown runs. onTick shows the remaining seconds
	 * and disables clicks, and onFinish restores the label and clickability.
	 */
	public class MyCount extends CountDownTimer {

		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		/**
		 * 时间到了执行事件
		 */
		@Override
		public void onFinish() {
			bt_register_getPassword.setText("获取密码");
			bt_register_getPassword.setFocusableInTouchMode(true);
			bt_register_getPassword.setClickable(true);
		}

		/**
		 * 间隔
		 */
		@Override
		public void onTick(long millisUntilFinished) {
			// Integer division truncates, e.g. 59500 ms left shows "59秒".
			bt_register_getPassword.setText(millisUntilFinished / 1000 + "秒");
			bt_register_getPassword.setFocusableInTouchMode(false);
			bt_register_getPassword.setClickable(false);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cn_register_carNumber:
			Intent intent = new Intent(this, SelectPlateActivity.class);
			// The current plate number is handed to the picker as the "number" extra.
			String number = cn_register_carNumber.getNumber();
			Log.i(TAG, "默认的number:" + number);
			intent.putExtra("number", number);

			startActivityForResult(intent, REQUESTCODE_SELECTPLATE);
			break;
		case R.id.tv_register_selectBrand:
		case R.id.ll_register_selectBrand:
			Intent intent1 = new Intent(this, SelectBrandActivity.class);
			startActivityForResult(intent1, REQUESTCODE_SELECTBRAND);
			break;
		case R.id.bt_register_getPassword:
			// Both requests check connectivity first; without a network only a toast is shown.
			if (StringUtil.isNetworkConnected(this)) {
				String phone = le_register_phone.getText();
				Map<String, String> map = new HashMap<String, String>();
				map.put(SubmitBean.PHONE, phone);
				SubmitUtil su = new SubmitUtil(getApplicationContext(), map);
				// submitMes must return 0 for the request to be sent; any other value stops here.
				int i = su.submitMes();
				if (i == 0) {
					mPassword = mRequestManager.loginGetPassword(phone);
					// The countdown starts only after the request is actually sent.
					count.start();
				}
			} else {
				ToastUtil.showToast(getApplicationContext(), getResources()
						.getString(R.string.net_error));
			}
			break;
		case R.id.bt_register_commit:
			if (StringUtil.isNetworkConnected(this)) {
				phone = le_register_phone.getText();
				String password = le_register_password.getText();
				String vehicleNumber = cn_register_carNumber.getNumber();
				// 推送注册ID
				token = JPushInterface.getRegistrationID(getApplicationContext());
				Map<String, String> map = new HashMap<String, String>();
				map.put(SubmitBean.PHONE, phone);
				map.put(SubmitBean.PASSWORD, password);
				map.put(SubmitBean.VEHICLENUMBER, vehicleNumber);
				// If no brand was picked, these ids come from the empty default models. The year
				// id goes to loginRegist but is not in the map given to SubmitUtil.
				map.put(SubmitBean.BRANDID, brand.getId());
				map.put(SubmitBean.VERSIONID, version.getId());
				SubmitUtil su = new SubmitUtil(getApplicationContext(), map);
				int i = su.submitMes();
				if (i == 0) {
					mRegisterId = mRequestManager.loginRegist(vehicleNumber,
							brand.getId(), version.getId(), year.getId(),
							phone, password, token);
					// Stays up until onRequestFinished gets an error or the registration response.
					myDialog.show();
				}

			} else {
				ToastUtil.showToast(getApplicationContext(), getResources()
						.getString(R.string.net_error));
			}
			break;
		case R.id.tv_register_argument:
			Intent intent2 = new Intent(getApplicationContext(),
					ArgumentActivity.class);
			startActivity(intent2);
			break;
		// The back arrow reopens LoginActivity and closes this screen.
		case R.id.title_iv:
			Intent intent3 = new Intent(getApplicationContext(),
					LoginActivity.class);
			startActivity(intent3);
			finish();
			break;
		default:
			break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled pickers leave the current plate and brand untouched.
		if (resultCode == RESULT_OK) {
			if (requestCode == REQUESTCODE_SELECTPLATE) {
				String plate = data.getStringExtra("plate");
				String number = data.getStringExtra("number");
				// The picked prefix and number are joined into one plate string.
				cn_register_carNumber.setNumber(plate + number);

			} else if (requestCode == REQUESTCODE_SELECTBRAND) {
				brand = (BrandModel) data.getSerializableExtra("brand");
				version = (VersionModel) data.getSerializableExtra("version");
				year = (YearsModel) data.getSerializableExtra("year");
				// Builds the version line from the non-empty parts, e.g. version "X", empty year
				// and engines "1.6L" give "X-1.6L".
				StringBuilder sb = new StringBuilder();
				if (!StringUtil.isEmpty(brand.getName())) {
					tv_register_brand.setText(brand.getName());
				}
				if (!StringUtil.isEmpty(version.getName())) {
					sb.append(version.getName());
				}
				if (!StringUtil.isEmpty(year.getYear())) {
					sb.append("-" + year.getYear());
				}
				if (!StringUtil.isEmpty(year.getEngines())) {
					sb.append("-" + year.getEngines());
				}
				tv_register_version.setText(sb);
				if (!StringUtil.isEmpty(brand.getLogo())) {
					finalBitmap.display(brandIv, brand.getLogo());
				}
				// Swaps the "select brand" prompt for the row showing the chosen brand.
				tv_register_selectBrand.setVisibility(View.GONE);
				ll_register_selectBrand.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onRequestFinished(int requestId, int resultCode, Bundle payload) {
		// Errors are handled before any id check, so an error from any request closes the loading
		// dialog.
		if (resultCode == WorkerService.ERROR_CODE) {
			if (myDialog.isShowing()) {
				myDialog.dismiss();
			}
			if (payload != null) {
				// -1 is the fallback when the payload has no error type.
				int errorType = payload.getInt(WorkerService.EXTRA_ERROR, -1);
				NetworkErrorLog.networkErrorOperate(this, errorType);
			} else {
				Toast.makeText(this, "服务器出错！", Toast.LENGTH_SHORT).show();
			}
		} else if (mRegisterId == requestId) {
			if (myDialog.isShowing()) {
				myDialog.dismiss();
			}
			String message = payload.getString(LoginRegistResponseBean.M);
			String status = payload.getString(LoginRegistResponseBean.S);
			String vehicleId=payload.getString(LoginRegistResponseBean.VEHICLEID);
			String cardNumber=payload.getString(LoginRegistResponseBean.CARDNUMBER);
			// Status "1" means success. Only phone and token are saved, with empty strings for the
			// first two arguments.
			if ("1".equals(status)) {
				UserUtil.saveUserinfo(getApplicationContext(), "", "", phone,
						token);
				// A non-empty card number leads to the success dialog for that vehicle; otherwise
				// the screen simply closes.
				if(!StringUtil.isEmpty(cardNumber)){
					showRegisterDialog(vehicleId);
				}else{
					finish();
				}
			}
			// The server message is toasted for both success and failure.
			ToastUtil.showToast(getApplicationContext(), message);
		} else if (mPassword == requestId) {
			String message = payload.getString(LoginGetPasswordResponseBean.M);
			String status = payload.getString(LoginGetPasswordResponseBean.S);
			ToastUtil.showToast(this, message);
		} else if (mCar == requestId) {
			if (myDialog.isShowing()) {
				myDialog.dismiss();
			}
			String status = payload.getString(CarGetInfoResponseBean.S);
			String message = payload.getString(CarGetInfoResponseBean.M);
			// On success the returned CarModel is opened in CarInfoActivity and this screen
			// closes; on failure only the first-add flag is cleared.
			if ("1".equals(status)) {
				CarModel car = (CarModel) payload
						.getSerializable(CarGetInfoResponseBean.B);
				Intent intent = new Intent(this, CarInfoActivity.class);
				intent.putExtra("car", car);
				startActivity(intent);
				UserUtil.isLastCar = true;
				finish();
			} else {
				UserUtil.saveIsFirstAddVehicle(this, false);
			}
		}
	}

	/**
	 * 获取车辆信息
	 * 
	 * @param vehicleId
	 */
	private void getCarInfo(String vehicleId) {
		if (StringUtil.isNetworkConnected(this)) {
			String phone = UserUtil.getPhone(this);
			String token = UserUtil.getToken(this);
			Map<String, String> map = new HashMap<String, String>();
			map.put(SubmitBean.PHONE, phone);
			map.put(SubmitBean.TOKEN, token);
			map.put(SubmitBean.VEHICLEID, vehicleId);
			SubmitUtil su = new SubmitUtil(this, map);
			int i = su.submitMes();
			if (i == 0) {
				mCar = mRequestManager.getVehicleInfo(phone, token, vehicleId);
				myDialog.show();
			}

		} else {
			ToastUtil.showErrorNetToast(this);
		}
	}
	/**
	 * Shows the modal success dialog. Its three actions are: open the rescue card, close, or
	 * dismiss and fetch the vehicle's info. Each one dismisses the dialog first.
	 */
	public void showRegisterDialog(final String vehicleId) {
		successDialog = new CommonDialog(this,
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT,
				R.layout.dialog_register, R.style.Theme_dialog, Gravity.CENTER);
		successDialog.getWindow().setType(
				WindowManager.LayoutParams.TYPE_APPLICATION);
		// 触摸dialog外面不消失
		successDialog.setCanceledOnTouchOutside(false);
		// 拦截返回键，按返回键不消失
		successDialog.setOnKeyListener(keylistener);
		successDialog.show();
		TextView tv_myCard = (TextView) successDialog
				.findViewById(R.id.tv_myCard);
		tv_myCard.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				successDialog.dismiss();
				Intent intent = new Intent(getApplicationContext(), RescueCardActivity.class);
				startActivity(intent);
				finish();
			}
		});
		Button bt_cancle = (Button) successDialog.findViewById(R.id.bt_cancle);
		bt_cancle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				successDialog.dismiss();
				finish();
			}
		});
		Button bt_yanchang = (Button) successDialog
				.findViewById(R.id.bt_yanchang);
		bt_yanchang.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				successDialog.dismiss();
				getCarInfo(vehicleId);
			}
		});
	}
	/**
	 * Consumes the first back-key press (repeat count 0) so the dialog stays open; other keys fall
	 * through.
	 */
	DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {
		// 拦截返回键
		@Override
		public boolean onKey(DialogInterface dialog, int keyCode,
				KeyEvent event) {
			if (keyCode == KeyEvent.KEYCODE_BACK
					&& event.getRepeatCount() == 0)
				return true;
			else
				return false;
		}
	};
}
