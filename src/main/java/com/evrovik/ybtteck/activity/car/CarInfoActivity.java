/*
 * Shows one car's details for editing and sends add/change or delete requests for it. onCreate
 * binds the views, loads a CarModel from the "car" intent extra (or a blank one), fills the views
 * and wires the listeners. Text edits and the plate, brand and tire pickers (results arrive in
 * onActivityResult) write into the shared car field and reveal the save button. Saving or deleting
 * stores the request id in mChangeCar or mDeleteCar and shows a loading dialog. onRequestFinished
 * matches replies against those ids, so the listener registered in onResume must stay in place
 * until onDestroy removes it.
 */
package com.evrovik.ybtteck.activity.car;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.view.KeyEvent;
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
import com.evrovik.ybtteck.activity.rescue.RescueCardActivity;
import com.evrovik.ybtteck.activity.tire.TireChoseActivity;
import com.evrovik.ybtteck.afinal.FinalBitmap;
import com.evrovik.ybtteck.bean.CarAddAndChangeResponseBean;
import com.evrovik.ybtteck.bean.CarDelVehicleInfoResponseBean;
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

/**
 * 车辆信息
 * 
 */
@SuppressLint("DefaultLocale")
public class CarInfoActivity extends Activity implements View.OnClickListener,PoCRequestManager.OnRequestFinishedListener{
	
	/**
	 * Working copy of the car; every edit writes into it and commitCarChange reads all submitted
	 * values from it.
	 */
	private CarModel car;//车
	
	private CarNumberView cn;//车牌控件
	TextView tv_carinfo_brand;//车品牌
	TextView tv_carinfo_version;//车系型
	private CleanableEditText ce_carinfo_eng;//发动机编号
	private CleanableEditText ce_carinfo_jar;//车架编号
	private ImageView iv2;//车品牌图标
	/**
	 * Shown only when the car has a card number, otherwise made INVISIBLE so the layout keeps its
	 * space.
	 */
	TextView tv_carinfo_yanchang;
	
	private ImageView left;//返回
	LinearLayout ll_carinfo_tire;//轮胎
	TextView tv_mycar_tire;//轮胎信息
	TextView middle;//标题
	/**
	 * Save button: hidden in setData and made visible by any edit or picker result, so saving is
	 * offered only after a change.
	 */
	TextView right;//右边
	AlertDialog.Builder mBuilder;
	
	ScrollView sv;
	RelativeLayout rl_carinfo;//车品牌
	Button bt_carinfo_delete;//删除车辆
	
	/**
	 * Ids returned by the request manager; onRequestFinished compares the reply id against these
	 * two fields to tell the replies apart.
	 */
	private int mChangeCar;//添加或更改车辆请求id
	private int mDeleteCar;//删除车辆请求id
	
	private PoCRequestManager mRequestManager;
	
	//轮胎选择回传码
	private final int REQUESTCODE_TIRE = 1;
	//选择车牌
	private final int REQUESTCODE_PLATE = 2;
	//车品牌选择码
	private final int REQUESTCODE_BRAND= 3;
	
	/**
	 * 加载数据框
	 */
	NetDialog myDialog;
	
	/**
	 * 图片加载
	 */
	FinalBitmap fb = null;			
	/**
	 * requestWindowFeature must come before setContentView. initView must run before setData
	 * because setCarInfo writes into the views. setListeners comes last so the initial filling of
	 * the fields happens before the text listeners that reveal the save button are attached.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_car_info);
		initView();
		setData();
		setListeners();
	};
	
	/**
	 * Registration happens on resume and is undone only in onDestroy, so replies still arrive
	 * while the screen is paused.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		mRequestManager.addOnRequestFinishedListener(this);
	}
	@Override
	public void onDestroy() {
		// The listener is removed and the loading dialog dismissed before super.onDestroy, so no
		// reply reaches this activity after it is torn down and the dialog does not outlive its
		// window.
		mRequestManager.removeOnRequestFinishedListener(this);
		if(myDialog.isShowing()) myDialog.dismiss();
		super.onDestroy();
	}

	/**
	 * All six clickable views share this activity's onClick, which dispatches by view id.
	 */
	private void setListeners() {
		left.setOnClickListener(this);
		right.setOnClickListener(this);
		rl_carinfo.setOnClickListener(this);
		ll_carinfo_tire.setOnClickListener(this);
		cn.setOnClickListener(this);
		bt_carinfo_delete.setOnClickListener(this);
		
		//监听文本变化
		ce_carinfo_eng.addCleanableEditTextChangeListener(
				new CleanableEditText.CleanableEditTextChangeListener() {
					@Override
					public void onTextChanged(CharSequence s, int start,
							int before, int count) {
						// Each text change copies the field's whole text into car, so car always
						// matches what is typed.
						right.setVisibility(View.VISIBLE);
						car.setEngineNumber(s.toString());
					}
					@Override
					public void beforeTextChanged(CharSequence s, int start,
							int count, int after) {
						
					}
					@Override
					public void afterTextChanged(Editable s) {
						
					}
				});
		ce_carinfo_jar.addCleanableEditTextChangeListener(
				new CleanableEditText.CleanableEditTextChangeListener() {
					@Override
					public void onTextChanged(CharSequence s, int start,
							int before, int count) {
						// Same pattern as the engine field, for the frame number stored via
						// setClassno.
						right.setVisibility(View.VISIBLE);
						car.setClassno(s.toString());
					}
					@Override
					public void beforeTextChanged(CharSequence s, int start,
							int count, int after) {
						
					}
					@Override
					public void afterTextChanged(Editable s) {
						
					}
				});
		
		//改变滚动条
		ce_carinfo_eng.setEditTextTouchListener(new CleanableEditText.EditTextTouchListener(){
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning false leaves the touch to the field itself, so focus and the cursor
				// still work normally.
				changeScrollView(v);
				return false;
			}
		});
		ce_carinfo_jar.setEditTextTouchListener(new CleanableEditText.EditTextTouchListener(){
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				changeScrollView(v);
				return false;
			}
			
		});
	}
	//改变滚动条
	protected void changeScrollView(final View v) {
		// Runs on the main thread through h after a 300 ms delay, then scrolls the ScrollView to
		// its bottom and gives focus back to the touched field.
		h.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				sv.fullScroll(ScrollView.FOCUS_DOWN);
				v.requestFocus();
			}
		}, 300);
		
	}

	private void setData() {
		// fb and mRequestManager are created here, before setCarInfo, which needs fb to show the
		// brand logo.
		fb = FinalBitmap.create(this);
		mRequestManager = PoCRequestManager.from(this);
		
		middle.setText("车辆信息");		
		
		right.setText("保存修改");
		
		right.setVisibility(View.GONE);

		// Without a "car" extra a blank CarModel is used, so the same screen serves both adding
		// and editing.
		if(getIntent().getSerializableExtra("car") != null){
			car =(CarModel) getIntent().getSerializableExtra("car");
			
		}else{
			car = new CarModel();
		}
		//设置车传过来的数据
		setCarInfo();
	}

	/**
	 * 初始化控件
	 */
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
		rl_carinfo = (RelativeLayout) findViewById(R.id.rl_carinfo);//车品牌
		bt_carinfo_delete = (Button) findViewById(R.id.bt_carinfo_delete);
		tv_carinfo_yanchang = (TextView) findViewById(R.id.tv_carinfo_yanchang);
		
		myDialog = new NetDialog(this,100,100,R.layout.dialog_loading,R.style.Theme_dialog);
		// Built on this activity, so it shows in the activity's own window.
		myDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
		
	}
	
	/**
	 * Builds the display lines by skipping empty parts. For example, version "A4", year "2015" and
	 * an empty displacement give "A4-2015". An empty version with year "2015" gives "-2015". Tire
	 * width 205, flat 55 and diameter 16 give "205/55/R16".
	 */
	private void setCarInfo(){
		if(car != null){
			cn.setNumber(car.getVehicleNumber());
			// 使用FinalBitmap的display方法把图片显示到imageview上就可以了
			
			fb.display(iv2, car.getImgUrl());
			
			tv_carinfo_brand.setText(car.getBrandName());
			
			StringBuilder sb = new StringBuilder();
			if(!StringUtil.isEmpty(car.getVersionName())){
				sb.append(car.getVersionName());
			}
			if(!StringUtil.isEmpty(car.getYear())){
				sb.append("-").append(car.getYear());
			}
			if(!StringUtil.isEmpty(car.getDisplacement())){
				sb.append("-").append(car.getDisplacement());
			}
			tv_carinfo_version.setText(sb.toString());
			
			if(!StringUtil.isEmpty(car.getEngineNumber())){
				ce_carinfo_eng.setText(car.getEngineNumber());
			}
			
			if(!StringUtil.isEmpty(car.getClassno())){
				ce_carinfo_jar.setText(car.getClassno());
			}
			
			StringBuilder sb2 = new StringBuilder();
			if(!StringUtil.isEmpty(car.getTireWide())){
				sb2.append(car.getTireWide());
			}
			if(!StringUtil.isEmpty(car.getTireFlat())){
				sb2.append("/").append(car.getTireFlat());
			}
			if(!StringUtil.isEmpty(car.getTireDiameter())){
				sb2.append("/R").append(car.getTireDiameter());
			}
			tv_mycar_tire.setText(sb2);
			
			// Card number present: the hint view is shown; absent: it is hidden but keeps its
			// space.
			if(!StringUtil.isEmpty(car.getCardNumber())){
				tv_carinfo_yanchang.setVisibility(View.VISIBLE);
			}else{
				tv_carinfo_yanchang.setVisibility(View.INVISIBLE);
			}
			
		}
	}
		

	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.cn_carinfo_carNumber://车牌
			Intent it = new Intent(this,SelectPlateActivity.class);
			// The current plate is handed to the picker only when one exists, so a new car opens
			// an empty picker.
			if(!StringUtil.isEmpty(car.getVehicleNumber()))
			it.putExtra("number", car.getVehicleNumber());//车牌号
			startActivityForResult(it, REQUESTCODE_PLATE);
			break;
		case R.id.rl_carinfo://车品牌
			Intent it1 = new Intent(this,SelectBrandActivity.class);
			
			startActivityForResult(it1, REQUESTCODE_BRAND);
			break;
			
		case R.id.ll_carinfo_tire://轮胎
			Intent it2 = new Intent(this,TireChoseActivity.class);
			// The string tire fields are parsed with Integer.valueOf, so they must hold decimal
			// integers. Empty fields leave the TireModel's own defaults.
			TireModel tire = new TireModel();
			if(!StringUtil.isEmpty(car.getTireDiameter())){
				tire.setTireDiameter(Integer.valueOf(car.getTireDiameter()));
			}
			if(!StringUtil.isEmpty(car.getTireFlat())){
				tire.setTireFlat(Integer.valueOf(car.getTireFlat()));
			}
			if(!StringUtil.isEmpty(car.getTireWide())){
				tire.setTireWide(Integer.valueOf(car.getTireWide()));
			}
			it2.putExtra("tire", tire);
			startActivityForResult(it2, REQUESTCODE_TIRE);
			break;
		case R.id.bt_carinfo_delete://删除该车
			commitCarDel();
			break;
		case R.id.title_iv://返回
			finish();
			break;
		case R.id.title_right:
			commitCarChange();
			break;
		
		}
	}

	/**
	 * 删除车辆
	 */
	private void commitCarDel() {
		// UserUtil.isLastCar blocks deletion outright; otherwise a confirm dialog guards the
		// request.
		if(UserUtil.isLastCar){
			ToastUtil.showToast(getApplicationContext(), "亲，最后一辆车不能删!");
		}else{
			mBuilder = new AlertDialog.Builder(this);
			mBuilder.setMessage("\n是否删除车辆\n")
			.setPositiveButton("确认", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// On confirm: check the network, then let SubmitUtil check phone,
							// token and vehicle id. Only a result of 0 sends the delete and shows
							// the loading dialog.
							dialog.dismiss();
							//1.校验网络
							//2.校验用户信息
							//3.校验车辆信息
							//4.提交
							
							if(StringUtil.isNetworkConnected(getApplicationContext())){
								String phone =  UserUtil.getPhone(getApplicationContext());
								String token =  UserUtil.getToken(getApplicationContext());
								
								Map<String, String> map = new HashMap<String, String>();
								map.put(SubmitBean.PHONE, phone);
								map.put(SubmitBean.TOKEN, token);
								map.put(SubmitBean.VEHICLEID, car.getVehicleId());
								//提交信息检验
								SubmitUtil su = new SubmitUtil(getApplicationContext(), map);
								int res = su.submitMes();
								if(res == 0){
									// The id is kept so onRequestFinished can recognise the delete
									// reply.
									mDeleteCar = mRequestManager.delVehicleInfo(phone, token, car.getVehicleId());
									myDialog.show();
								}
							}else{
								ToastUtil.showErrorNetToast(getApplicationContext());
							}
						}
					}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			Dialog dialog = mBuilder.create();
			dialog.show();
		}
	}

	/**
	 * 添加车辆信息，或者更改车辆信息
	 */
	private void commitCarChange() {
		//保存修改
		//1.校验网络
		//2.校验用户信息
		//3.校验车辆信息
		//4.提交
		if(StringUtil.isNetworkConnected(this)){
			// Only phone, token, plate, vehicle id, brand id and version id go through
			// SubmitUtil's check. Engine, frame, year and tire values are sent unchecked.
			String phone =  UserUtil.getPhone(this);
			String token =  UserUtil.getToken(this);
			//校验提交
			Map<String, String> map = new HashMap<String, String>();
			map.put(SubmitBean.PHONE, phone);
			map.put(SubmitBean.TOKEN, token);
			map.put(SubmitBean.VEHICLENUMBER, car.getVehicleNumber());
			map.put(SubmitBean.VEHICLEID, car.getVehicleId());
			map.put(SubmitBean.BRANDID, car.getBrandId());
			map.put(SubmitBean.VERSIONID, car.getVersionId());
			
			//提交信息检验
			SubmitUtil su = new SubmitUtil(this, map);
			int res = su.submitMes();
			if(res == 0){
				// Sends the fields in the order the manager expects; the loading dialog stays up
				// until onRequestFinished dismisses it.
				mChangeCar = mRequestManager.addAndChangeCarInfo(phone, token, car.getVehicleId(),car.getVehicleNumber(),  car.getEngineNumber(),car.getClassno(),
						car.getBrandId(),car.getVersionId(),  car.getYearId() ,  car.getTireWide(),  car.getTireFlat(),  car.getTireDiameter());	
				myDialog.show();
			}
		}
	}
	/**
	 * 添加车辆信息，车辆信息修改请求回调
	 */
	@Override
	public void onRequestFinished(int requestId, int resultCode, Bundle payload) {
		// Any error reply dismisses the dialog and returns early. The error type falls back to -1
		// when the payload lacks it; with no payload at all a generic network toast is shown.
		if (resultCode == WorkerService.ERROR_CODE) { // 错误判断
			// Handle the error

			if(myDialog.isShowing()) myDialog.dismiss();

			// 得到具体的错误代码,并将其替换掉原来的错误码，传到错误操作中
			if (payload != null) {
				int errorType = payload.getInt(WorkerService.EXTRA_ERROR, -1);
				NetworkErrorLog.networkErrorOperate(
						getApplicationContext(), errorType);
			} else {
				ToastUtil.showErrorNetToast(getApplicationContext());
			}
			return;
		}
		// A reply is handled only when its id matches a request made here; other ids are ignored.
		if(mChangeCar == requestId){
			if(myDialog.isShowing()) myDialog.dismiss();
			String message = payload
					.getString(CarAddAndChangeResponseBean.M);
			String status = payload
					.getString(CarAddAndChangeResponseBean.S);
			String b = payload
					.getString(CarAddAndChangeResponseBean.B);
			String number = payload
					.getString(CarAddAndChangeResponseBean.NUMBER);
			String time = payload
					.getString(CarAddAndChangeResponseBean.FAILURETIME);
			ToastUtil.showToast(getApplicationContext(), message);
			// Status "1" means success. Any other status only shows the server message and keeps
			// the screen open for another try.
			if("1".equals(status)){
				//添加或更改车辆成功
				setResult(RESULT_OK);
				// An empty B value finishes at once. Otherwise the card number and expiry time are
				// shown first; RESULT_OK is already set either way.
				if(StringUtil.isEmpty(b)){
					finish();
				}else{
					//显示弹出框界面
					showSuccessDialog(number, time);
				}
			}
		}else if(mDeleteCar == requestId){
			if(myDialog.isShowing()) myDialog.dismiss();
			String message = payload
					.getString(CarDelVehicleInfoResponseBean.M);
			String status = payload
					.getString(CarDelVehicleInfoResponseBean.S);
			ToastUtil.showToast(this, message);
			if("1".equals(status)){
				//删除车辆成功
				setResult(RESULT_OK);
				finish();
			}
		}
	}

	//设置按键事件不能取消
	DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {
	
	    @Override
	    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
	
	        if (keyCode == KeyEvent.KEYCODE_BACK
	                && event.getRepeatCount() == 0) {
	            return true;
	        } else
	            return false;
	
	    }
	};
	
	/**
	 * Both buttons finish this activity; the positive one first opens RescueCardActivity.
	 */
	private void showSuccessDialog(String number,String time){
		mBuilder = new AlertDialog.Builder(this);
		mBuilder.setMessage("\n卡号："+number+"\n"+"有效期至："+time+"\n\n恭喜您，已放入您的卡包\n")
		.setPositiveButton("我的卡包",new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				Intent intent = new Intent(CarInfoActivity.this,
						RescueCardActivity.class);
				startActivity(intent);
				finish();
			}
		})
		.setNegativeButton("取消",new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				finish();
			}
		});
		Dialog dialog = mBuilder.create();
		dialog.setCanceledOnTouchOutside(false);
		dialog.setOnKeyListener(keylistener);
		dialog.show();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK results are applied, so a cancelled picker leaves car and the views
		// unchanged.
		if(resultCode == RESULT_OK){
			if(requestCode == REQUESTCODE_BRAND){
				right.setVisibility(View.VISIBLE);
				// The brand result must carry non-null "brand", "version" and "year" extras.
				BrandModel brand = (BrandModel)data.getSerializableExtra("brand");
				VersionModel version = (VersionModel)data.getSerializableExtra("version");
				YearsModel year = (YearsModel)data.getSerializableExtra("year");
				// Only the ids are stored in car; names and the logo are just displayed.
				car.setBrandId(brand.getId());
				car.setVersionId(version.getId());
				car.setYearId(year.getId());
				fb.display(iv2, brand.getLogo());
				
				if(!StringUtil.isEmpty(brand.getName())){
					tv_carinfo_brand.setText(brand.getName());
				}
				
				StringBuilder sb = new StringBuilder();
				if(!StringUtil.isEmpty(version.getName())){
					sb.append(version.getName());
				}
				if(!StringUtil.isEmpty(year.getYear())){
					// The line reads "version-year-engines" with empty parts skipped, matching the
					// format setCarInfo builds.
					sb.append("-"+year.getYear());
				}
				if(!StringUtil.isEmpty(year.getEngines())){
					sb.append("-"+year.getEngines());
				}
				
				tv_carinfo_version.setText(sb.toString());
				
				
			}else if(requestCode == REQUESTCODE_TIRE){//轮胎
				right.setVisibility(View.VISIBLE);
				TireModel tire = (TireModel)data.getSerializableExtra("tire");
				if(tire != null){
					// The ints are turned back into strings with +"" because car keeps tire sizes
					// as strings. Here all three parts are always shown, e.g. 205, 55, 16 gives
					// "205/55/R16".
					car.setTireDiameter(tire.getTireDiameter()+"");
					car.setTireFlat(tire.getTireFlat()+"");
					car.setTireWide(tire.getTireWide()+"");
					tv_mycar_tire.setText(car.getTireWide()+"/"+car.getTireFlat()+"/R"+car.getTireDiameter());
				}
			}else if(requestCode == REQUESTCODE_PLATE){
				right.setVisibility(View.VISIBLE);
				//车牌传递回来的结果
				String plate = data.getStringExtra("plate");
				String number = data.getStringExtra("number");
				// The car number is stored as plate followed by number, and only when both parts
				// are non-empty; otherwise car keeps its old value.
				if(!StringUtil.isEmpty(plate) && !StringUtil.isEmpty(number)){
					car.setVehicleNumber(plate+number);
					cn.setNumber(car.getVehicleNumber());
				}
			}
		}
	}

	/**
	 * Created with the activity object, so it is ready when changeScrollView posts to it; it posts
	 * to the main thread.
	 */
	Handler h = new Handler();
	
}
