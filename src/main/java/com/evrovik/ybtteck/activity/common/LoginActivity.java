/*
 * Login screen with phone and password fields, a submit button, a register link, a
 * forgotten-password link and a back icon. Submit checks connectivity and then validates the
 * inputs through SubmitUtil. It sends the login request along with the push registration ID and
 * keeps the returned request id. onRequestFinished matches ids to tell the login response from the
 * password response. A status of "1" saves the user info, sets UserUtil.isLogFin and closes the
 * screen. Touch listeners hide the keyboard, or scroll the form so that the touched field stays
 * visible.
 */
package com.evrovik.ybtteck.activity.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.evrovik.ybtteck.R;
import com.evrovik.ybtteck.afinal.FinalDb;
import com.evrovik.ybtteck.bean.LoginDoLoginResponseBean;
import com.evrovik.ybtteck.bean.LoginGetPasswordResponseBean;
import com.evrovik.ybtteck.bean.SubmitBean;
import com.evrovik.ybtteck.log.NetworkErrorLog;
import com.evrovik.ybtteck.manager.PoCRequestManager;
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
 * ClassName: LoginActivity
 * PackageName: com.evrovik.ybtteck.activity.common
 * Description:登录
 */
@SuppressLint("CommitPrefEdits") public class LoginActivity extends Activity implements View.OnClickListener,PoCRequestManager.OnRequestFinishedListener {

	LoginEdittext le_login_phone;
	LoginEdittext le_login_password;
	Button bt_login_submit;
	TextView tv_login_register;

	boolean isvf;
	Handler handler;
	/**
	 * A Handler created with no arguments binds to the Looper of the thread that builds the
	 * activity, so the delayed scroll runs on the UI thread.
	 */
	Handler h = new Handler();
	ScrollView sv;
	
	FinalDb fDb;
	
	boolean isDoLogin;
	boolean isGetCode;
	
	LinearLayout ll;
	EditText etPhone;
	EditText etPassword;
	
	/**
	 * Set in setData and used by closeInput to hide the soft keyboard.
	 */
	InputMethodManager manager;
	/**
	 * Private preferences file named "user_info".
	 */
	SharedPreferences mySharedPreferences;
	

	private final String TAG = "com.evrovik.ybtteck.view.LoginActivity";
	private PoCRequestManager mRequestManager;
	ImageView left;
	TextView tv_login_password;
	NetDialog myDialog;
	Toast t;
	String mCode;
	/**
	 * Ids returned by PoCRequestManager for the login and password requests, matched against
	 * requestId in onRequestFinished.
	 */
	int mLoginId;
	int mOrderIn;
	int mPassword;
	/**
	 * Request code passed when the register screen is started.
	 */
	int REQUESTCODE_REGISTER = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_login);
		// init must run before setListeners because the listeners are attached to the views that
		// init finds. setData must also run before any click, since the clicks use
		// mRequestManager.
		init();
		setData();
		setListeners();
		setView();
	}
	

	
	void setView(){
	}

	private void setData() {
		manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		mRequestManager = PoCRequestManager.from(this);
		mySharedPreferences = this.getSharedPreferences("user_info", MODE_PRIVATE);
		fDb = FinalDb.create(this);
	}

	private void setListeners() {
		tv_login_register.setOnClickListener(this);
		
		
		// Touching the scroll area hides the keyboard. Returning false leaves the touch to the
		// ScrollView, so scrolling still works.
		sv.setOnTouchListener(new View.OnTouchListener() {

			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				closeInput();
				return false;
			}
		});
		
		// Touching either field schedules a scroll to the bottom. Returning false keeps normal
		// focus and cursor handling.
		etPhone.setOnTouchListener(new View.OnTouchListener() {
			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				changeScrollView(v);
				return false;
			}
		});
		etPassword.setOnTouchListener(new View.OnTouchListener() {
			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				changeScrollView(v);
				return false;
			}
		});

		bt_login_submit.setOnClickListener(this);
		tv_login_password.setOnClickListener(this);
		left.setOnClickListener(this);

	}

	protected void closeInput() {
		// Hides the keyboard for this window's token, with no extra hide flags (0).
		manager.hideSoftInputFromWindow(getWindow().peekDecorView().getWindowToken(), 0);
	}

	private void init() {
		myDialog = new NetDialog(this, 100, 100, R.layout.dialog_loading, R.style.Theme_dialog);
		myDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
		tv_login_register = (TextView) findViewById(R.id.tv_login_register);
		le_login_phone = (LoginEdittext) findViewById(R.id.le_login_phone);
		le_login_password = (LoginEdittext) findViewById(R.id.le_login_password);
		sv = (ScrollView) findViewById(R.id.sv);
		ll = (LinearLayout) findViewById(R.id.ll);
		etPhone = le_login_phone.getChildEditText();
		etPassword = le_login_password.getChildEditText();
		bt_login_submit = (Button) findViewById(R.id.bt_login_submit);
		tv_login_password = (TextView) findViewById(R.id.tv_login_password);
		left = (ImageView) findViewById(R.id.left);
		

	}

	protected void changeScrollView(final View v) {
		// After 300 ms the view scrolls fully down and the touched field v takes focus again.
		h.postDelayed(new Runnable() {
			public void run() {
				Log.i(TAG, "滚动:" + sv.getHeight());
				sv.fullScroll(ScrollView.FOCUS_DOWN);
				v.requestFocus();
			}
		}, 300);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode==REQUESTCODE_REGISTER){
		}
	}
	/**
	 * phone and token are kept as fields because onRequestFinished saves them once the login
	 * succeeds, while the password stays local.
	 */
	String phone;
	String token;
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_login_submit:
			if(StringUtil.isNetworkConnected(this)){
				 phone = le_login_phone.getText();
				String password = le_login_password.getText();
				  // The push registration ID is sent as the login token.
				  token =JPushInterface.getRegistrationID(this.getApplicationContext());
				  
				  Map<String,String> map = new HashMap<String,String>();
				  map.put(SubmitBean.PASSWORD, password);
				  map.put(SubmitBean.PHONE, phone);
				  map.put(SubmitBean.TOKEN, token);
				  SubmitUtil su = new SubmitUtil(this.getApplicationContext(),map);
				 // submitMes returning 0 lets the request go ahead, and any other value stops here
				 // with no request sent.
				 int i =  su.submitMes();
				 if(i==0){
				  // The id is stored before the reply can arrive, and the dialog stays up until an
				  // error or the matching success dismisses it.
				  mLoginId = mRequestManager.loginDoLogin(phone,password,token);
					myDialog.show();
					
				 }
			}else{
				ToastUtil.showToast(this.getApplicationContext(), this.getResources().getString(R.string.net_error));
			}
			
			break;
		case R.id.tv_login_register:

			Intent intent = new Intent(this, RegisterActivity.class);
			startActivityForResult(intent, REQUESTCODE_REGISTER);
			// The login screen closes right after the register screen is launched.
			finish();
			break;
		case R.id.tv_login_password:
			if(StringUtil.isNetworkConnected(this)){
				// This local phone shadows the field, so the field still holds the number from the
				// last login attempt. This path shows no loading dialog.
				String phone  = le_login_phone.getText();
				Map<String,String> map = new HashMap<String, String>();
				  map.put(SubmitBean.PHONE, phone);
				  SubmitUtil su = new SubmitUtil(this.getApplicationContext(),map);
				 int i =  su.submitMes();
				 if(i==0){
				  mPassword = mRequestManager.loginGetPassword(phone);
				 }
			}else{
				ToastUtil.showToast(this.getApplicationContext(), this.getResources().getString(R.string.net_error));
			}
			break;
		case R.id.left:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		mRequestManager.addOnRequestFinishedListener(this);
		// Cleared on every resume, and set to true only by a successful login response.
		UserUtil.isLogFin = false;
		super.onResume();
	}

	@Override
	public void onDestroy() {
		mRequestManager.removeOnRequestFinishedListener(this);
		// Dismissing a dialog that is still showing stops its window from leaking once the
		// activity is destroyed.
		if(myDialog.isShowing()){
			myDialog.dismiss();
		}
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		// Hides the keyboard whenever the screen leaves the foreground.
		closeInput();
		super.onPause();
	}



	@Override
	public void onRequestFinished(int requestId, int resultCode, Bundle payload) {
		
		if(resultCode==WorkerService.ERROR_CODE){
			// On any error the dialog is dismissed, whichever request failed.
			if(myDialog.isShowing()){
    			myDialog.dismiss();
            }
			if(payload!=null){
				int error = payload.getInt(WorkerService.EXTRA_ERROR, -1);
				NetworkErrorLog.networkErrorOperate(LoginActivity.this, error);
			}
			else{
				Toast.makeText(this, "服务器出错！", Toast.LENGTH_SHORT).show();
			}
		}else{
			if(mLoginId==requestId){
				if(myDialog.isShowing()){
					myDialog.dismiss();
				}
				String status = payload.getString(LoginDoLoginResponseBean.S);
				
				// The server message is shown whatever the status is.
				String message = payload.getString(LoginDoLoginResponseBean.M);
				ToastUtil.showToast(LoginActivity.this, message);
				// The literal comes first in the comparison, so a missing status counts as failure
				// instead of throwing. On success the phone and token are saved with empty strings
				// for the first two values, and the screen closes.
				if("1".equals(status)){
					UserUtil.saveUserinfo(LoginActivity.this, "", "", phone, token);
					UserUtil.isLogFin = true;
					finish();
				}
				
			}else if(mPassword==requestId){
				// For the password request only the server message is shown.
				String message = payload.getString(LoginGetPasswordResponseBean.M);
				payload.getString(LoginGetPasswordResponseBean.S);
				ToastUtil.showToast(LoginActivity.this, message);
			}
		}
		
	}
	/**
	 * Returns false for empty input, and otherwise requires the whole string to match. For
	 * example, "13812345678" passes, "12812345678" fails on the second digit, and a 10-digit
	 * number fails on length.
	 */
	public static boolean isMobileNO(String mobiles){
    	String telRegex = "[1][358]\\d{9}";//"[1]"代表第1位为数字1，"[358]"代表第二位可以为3、5、8中的一个，"\\d{9}"代表后面是9位数字
    	if (StringUtil.isEmpty(mobiles)) return false;
    	else return mobiles.matches(telRegex);
    }
}
