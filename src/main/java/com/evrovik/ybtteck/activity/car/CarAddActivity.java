/*
 * Edits one car record in a form and saves it to the server, either a car passed in under the
 * "car" extra or a new empty CarModel. The field car is the shared state: the two text listeners
 * and every child-activity result write into it, and commitCarChange reads from it. Plate,
 * brand/version/year and tire size each come back from a child activity through onActivityResult,
 * keyed by the three request codes. Saving goes through PoCRequestManager, and the returned id is
 * matched in onRequestFinished. The activity finishes with RESULT_OK only when the server reply's
 * status is "1".
 */
package com.evrovik.ybtteck.activity.car;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evrovik.ybtteck.R;
import com.evrovik.ybtteck.activity.common.SelectBrandActivity;
import com.evrovik.ybtteck.activity.common.SelectPlateActivity;
import com.evrovik.ybtteck.activity.tire.TireChoseActivity;
import com.evrovik.ybtteck.afinal.FinalBitmap;
import com.evrovik.ybtteck.bean.CarAddAndChangeResponseBean;
import com.evrovik.ybtteck.bean.SubmitBean;
import com.evrovik.ybtteck.log.NetworkErrorLog;
import com.evrovik.ybtteck.manager.PoCRequestManager;
import com.evrovik.ybtteck.model.BrandModel;
import com.evrovik.ybtteck.model.CarModel;
import com.evrovik.ybtteck.model.TireModel;
import com.evrovik.ybtteck.model.VersionModel;
import com.evrovik.ybtteck.model.YearsModel;
import com.evrovik.ybtteck.myView.CarNumberView;
import com.evrovik.ybtteck.myView.CleanableEditText;
import com.evrovik.ybtteck.myView.NetDialog;
import com.evrovik.ybtteck.service.WorkerService;
import com.evrovik.ybtteck.util.StringUtil;
import com.evrovik.ybtteck.util.SubmitUtil;
import com.evrovik.ybtteck.util.ToastUtil;
import com.evrovik.ybtteck.util.UserUtil;

import java.util.HashMap;
import java.util.Map;

@SuppressLint("DefaultLocale")
public class CarAddActivity extends Activity implements View.OnClickListener,
		PoCRequestManager.OnRequestFinishedListener {
	/**
	 * Request codes passed to startActivityForResult in onClick; onActivityResult switches on them
	 * to decide which extras to read.
	 */
	private final int REQUESTCODE_TIRE = 1;
	private final int REQUESTCODE_PLATE = 2;
	private final int REQUESTCODE_BRAND = 3;
	FinalBitmap fb = null;
	private CleanableEditText ce_carinfo_eng;
	private CleanableEditText ce_carinfo_jar;
	private ImageView left;
	TextView right;
	TextView middle;
	TextView tv_carinfo_brand;
	TextView tv_carinfo_version;
	private CarModel car;
	private CarNumberView cn;
	AlertDialog.Builder mBuilder;
	TextView tv_mycar_tire;
	private ImageView iv2;
	ScrollView sv;
	NetDialog myDialog;
	private PoCRequestManager mRequestManager;
	RelativeLayout rl_carinfo;
	LinearLayout ll_carinfo_tire;
	/**
	 * Id returned by addAndChangeCarInfo, compared with requestId in onRequestFinished so that
	 * only the reply to this save dismisses the dialog and may finish the activity.
	 */
	private int mAddCar;
	Button bt_carinfo_delete;
	private int mDeleteCar;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_car_info);
		// The order matters: initView fills the view fields that setData writes into, and setData
		// creates car and mRequestManager before setListeners installs callbacks that use them.
		initView();
		setData();
		setListeners();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The listener is added on every resume but removed only in onDestroy, so replies still
		// arrive while the activity is paused.
		mRequestManager.addOnRequestFinishedListener(this);
	}

	@Override
	public void onDestroy() {
		mRequestManager.removeOnRequestFinishedListener(this);
		super.onDestroy();
	}
	private void setListeners() {
		left.setOnClickListener(this);
		right.setOnClickListener(this);
		rl_carinfo.setOnClickListener(this);
		ll_carinfo_tire.setOnClickListener(this);
		cn.setOnClickListener(this);
		bt_carinfo_delete.setOnClickListener(this);
		// Each text change copies the whole field into car, so commitCarChange can send car's
		// values without reading the views. Any edit also reveals the save text.
		ce_carinfo_eng.addCleanableEditTextChangeListener(new CleanableEditText.CleanableEditTextChangeListener() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				right.setVisibility(View.VISIBLE);
				car.setEngineNumber(s.toString());
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		ce_carinfo_jar.addCleanableEditTextChangeListener(new CleanableEditText.CleanableEditTextChangeListener() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				right.setVisibility(View.VISIBLE);
				car.setClassno(s.toString());
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		// Returning false lets the edit field still handle the touch after the scroll is
		// scheduled.
		ce_carinfo_eng.setEditTextTouchListener(new CleanableEditText.EditTextTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				changeScrollView(v);
				return false;
			}
		});
		ce_carinfo_jar.setEditTextTouchListener(new CleanableEditText.EditTextTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
			changeScrollView(v);
				return false;
			}
		});
	}
	Handler h=new Handler();
	/**
	 * Scrolls the form to the bottom and then refocuses the touched field, run on the main thread
	 * 300 ms after the touch.
	 */
	protected void changeScrollView(final View v) {
		h.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				sv.fullScroll(ScrollView.FOCUS_DOWN);  
				v.requestFocus();
			}
		}, 300);
	}
	private void setData() {
		// With no "car" extra, car starts empty and all its getters feed blank labels below. The
		// delete button stays hidden in both cases.
		fb=FinalBitmap.create(this);
		/* 实例化PoCRequestManager */
		mRequestManager = PoCRequestManager.from(this);
		middle.setText("车辆信息");
		right.setText("保存");
		bt_carinfo_delete.setVisibility(View.GONE);
		if (getIntent().getSerializableExtra("car")!=null) {
			car =(CarModel) getIntent().getSerializableExtra("car");
			
		}else {
			car=new CarModel();
		}
		setCarInfo();
	}
	private void initView() {
		left = (ImageView) findViewById(R.id.title_iv);
		ll_carinfo_tire = (LinearLayout) findViewById(R.id.ll_carinfo_tire);
		middle = (TextView) findViewById(R.id.title_middle);
		right = (TextView) findViewById(R.id.title_right);
		cn = (CarNumberView) findViewById(R.id.cn_carinfo_carNumber);
		tv_carinfo_brand = (TextView) findViewById(R.id.tv_carinfo_brand);
		tv_carinfo_version = (TextView) findViewById(R.id.tv_carinfo_version);
		ce_carinfo_eng = (CleanableEditText) findViewById(R.id.ce_carinfo_eng);
		ce_carinfo_jar = (CleanableEditText) findViewById(R.id.ce_carinfo_jar);
		iv2 = (ImageView) findViewById(R.id.iv2);
		tv_mycar_tire = (TextView) findViewById(R.id.tv_mycar_tire);
		sv = (ScrollView) findViewById(R.id.sv);
		rl_carinfo = (RelativeLayout) findViewById(R.id.rl_carinfo);
		bt_carinfo_delete = (Button) findViewById(R.id.bt_carinfo_delete);
		myDialog = new NetDialog(this, 100, 100,
				R.layout.dialog_loading, R.style.Theme_dialog);
		// Built on this activity, so it shows in the activity's own window.
		myDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
	}
	/**
	 * 设置车辆信息
	 */
	private void setCarInfo() {
		if (car != null) {
			cn.setNumber(car.getVehicleNumber());
			fb.display(iv2, car.getImgUrl());
			tv_carinfo_brand.setText(car.getBrandName());
			// The version label joins the non-empty parts with "-". For example, version "A4",
			// year "2015" and displacement "1.8" give "A4-2015-1.8". With an empty version the
			// label starts with "-2015".
			StringBuilder sb=new StringBuilder();
			if (!StringUtil.isEmpty(car.getVersionName())) {
				sb.append(car.getVersionName());
			}
			
			if (!StringUtil.isEmpty(car.getYear())) {
				sb.append("-").append(car.getYear());
			}
			
			if (!StringUtil.isEmpty(car.getDisplacement())) {
				sb.append("-").append(car.getDisplacement());
			}
			tv_carinfo_version.setText(sb.toString());
			ce_carinfo_eng.setText(car.getEngineNumber());
			ce_carinfo_jar.setText(car.getClassno());
			// The tire label follows the same pattern, so width 205, flat 55 and diameter 16 give
			// "205/55/R16".
			StringBuilder sb1=new StringBuilder();
			if (!StringUtil.isEmpty(car.getTireWide())) {
				sb1.append(car.getTireWide());
			}
			if (!StringUtil.isEmpty(car.getTireFlat())) {
				sb1.append("/").append(car.getTireFlat());
			}
			if (!StringUtil.isEmpty(car.getTireDiameter())) {
				sb1.append("/R").append(car.getTireDiameter());
			}
			tv_mycar_tire.setText(sb1);
		}
	}
	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.title_iv://返回
			finish();
			break;
		case R.id.cn_carinfo_carNumber:
			intent=new Intent(this,SelectPlateActivity.class);
			// The current plate is passed so the picker can start from it. An empty plate is left
			// out rather than sent as an empty extra.
			if (!StringUtil.isEmpty(car.getVehicleNumber())) {
				intent.putExtra("number", car.getVehicleNumber());
			}
			startActivityForResult(intent, REQUESTCODE_PLATE);
			break;
		case R.id.rl_carinfo:
			intent = new Intent(this, SelectBrandActivity.class);
			startActivityForResult(intent, REQUESTCODE_BRAND);
			break;
		case R.id.ll_carinfo_tire:
			intent = new Intent(this, TireChoseActivity.class);
			// Integer.valueOf needs digit-only strings. After a tire pick they are produced from
			// TireModel ints in onActivityResult. Fields left empty are simply not set on the
			// TireModel.
			TireModel tire = new TireModel();
			if (!StringUtil.isEmpty(car.getTireDiameter())) {
				tire.setTireDiameter(Integer.valueOf(car.getTireDiameter()));
			}
			if (!StringUtil.isEmpty(car.getTireFlat())) {
				tire.setTireFlat(Integer.valueOf(car.getTireFlat()));
			}
			if (!StringUtil.isEmpty(car.getTireWide())) {
				tire.setTireWide(Integer.valueOf(car.getTireWide()));
			}
			intent.putExtra("tire", tire);
			startActivityForResult(intent, REQUESTCODE_TIRE);
			break;
		case R.id.title_right:
			commitCarChange();
			break;
		default:
			break;
		}
	}
	private void commitCarChange() {
		// Without a network connection the click does nothing and shows no message.
		if (StringUtil.isNetworkConnected(this)) {
			String phone = UserUtil.getPhone(this);
			String token = UserUtil.getToken(this);
			// Only these five values go to SubmitUtil, and a result of 0 from submitMes is the
			// only outcome that sends the request. Engine number, class number, year and tire size
			// are not part of that map.
			Map<String, String> map = new HashMap<String, String>();
			map.put(SubmitBean.PHONE, phone);
			map.put(SubmitBean.TOKEN, token);
			map.put(SubmitBean.VEHICLENUMBER, car.getVehicleNumber());// 车牌号
			map.put(SubmitBean.BRANDID, car.getBrandId());// 品牌
			map.put(SubmitBean.VERSIONID, car.getVersionId());// 车系

			SubmitUtil submitUtil = new SubmitUtil(this,
					map);
			int result = submitUtil.submitMes();
			if (result == 0) {
				this.mAddCar = mRequestManager.addAndChangeCarInfo(
						phone,
						token, 
						car.getVehicleId(), 
						car.getVehicleNumber(),
						car.getEngineNumber(), 
						car.getClassno(),
						car.getBrandId(),
						car.getVersionId(),
						car.getYearId(),
						car.getTireWide(), 
						car.getTireFlat(),
						car.getTireDiameter());
				// The dialog is shown after the request is queued and is dismissed in
				// onRequestFinished.
				myDialog.show();
			}
		}
	}
	
	@Override
	public void onRequestFinished(int requestId, int resultCode, Bundle payload) {
		// The error branch runs for any request id, not just mAddCar. It dismisses the dialog and
		// uses -1 as the error code when the payload has no EXTRA_ERROR entry.
		if (resultCode == WorkerService.ERROR_CODE) {
			if (myDialog.isShowing()) {
				myDialog.dismiss();
			}
			if (payload != null) {
				int errorCode = payload.getInt(WorkerService.EXTRA_ERROR,
						-1);
				NetworkErrorLog.networkErrorOperate(this.getApplicationContext(), errorCode);
			} else {
				ToastUtil.showErrorNetToast(this.getApplicationContext());
			}
		} else {
			// Replies with another id are ignored unless they match mDeleteCar. The server message
			// is toasted whatever the status, and only status "1" returns RESULT_OK and closes the
			// form.
			if (mAddCar == requestId) {
				if (myDialog.isShowing()) {
					myDialog.dismiss();
				}
				String message = payload.getString(CarAddAndChangeResponseBean.M);
				String status=payload.getString(CarAddAndChangeResponseBean.S);
				
				ToastUtil.showToast(getApplicationContext(), message);
				if ("1".equals(status)) {
					setResult(Activity.RESULT_OK);
					finish();
				}
			}else if (mDeleteCar==requestId) {
				if (myDialog.isShowing()) {
					myDialog.dismiss();
				}
			}
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed child results are ignored, so car keeps its previous values.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case REQUESTCODE_BRAND:// 品牌选择返回
				// All three extras are dereferenced without null checks, so the brand picker must
				// return brand, version and year together.
				BrandModel brand = (BrandModel) data
						.getSerializableExtra("brand");
				VersionModel version = (VersionModel) data
						.getSerializableExtra("version");
				YearsModel year = (YearsModel) data
						.getSerializableExtra("year");
				// Only the ids are stored on car, and the labels and logo are updated directly.
				// This label uses year.getEngines in the place where setCarInfo used displacement.
				car.setBrandId(brand.getId());
				car.setVersionId(version.getId());
				car.setYearId(year.getId());
				fb.display(iv2, brand.getLogo());
				if (!StringUtil.isEmpty(brand.getName())) {
					tv_carinfo_brand.setText(brand.getName());
				}
				StringBuilder sb = new StringBuilder();
				if (!StringUtil.isEmpty(version.getName())) {
					sb.append(version.getName());
				}

				if (!StringUtil.isEmpty(year.getYear())) {
					sb.append("-" + year.getYear());
				}
				if (!StringUtil.isEmpty(year.getEngines())) {
					sb.append("-" + year.getEngines());
				}
				tv_carinfo_version.setText(sb.toString());
				break;
			case REQUESTCODE_TIRE:// 轮胎选择返回
				TireModel tire = (TireModel) data
						.getSerializableExtra("tire");
				if (tire != null) {
					// The ints become strings through +"", so 16 becomes "16". The label is
					// rebuilt from all three values without the empty checks setCarInfo uses.
					car.setTireDiameter(tire.getTireDiameter()+"");
					car.setTireFlat(tire.getTireFlat()+"");
					car.setTireWide(tire.getTireWide()+"");
					tv_mycar_tire.setText(car.getTireWide() + "/"
							+ car.getTireFlat() + "/R" + car.getTireDiameter());
				}
				break;
			case REQUESTCODE_PLATE:
				String plate = data.getStringExtra("plate");
				String number = data.getStringExtra("number");
				// Both parts must be non-empty. They are concatenated with no separator into one
				// vehicle number, which is then shown in cn.
				if (!StringUtil.isEmpty(plate) && !StringUtil.isEmpty(number)) {
					car.setVehicleNumber(plate + number);
					cn.setNumber(car.getVehicleNumber());
				}
				break;
			default:
				break;
			}
		}
	}

}
