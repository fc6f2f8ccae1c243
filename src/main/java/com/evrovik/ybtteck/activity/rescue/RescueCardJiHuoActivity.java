/*
 * Activates a rescue card from a card number and password, where the number can be typed or filled
 * in from a scanned code. onCreate builds the views in init and wires them in setListeners. Each
 * edit to either field reruns setView, which enables the activate button only when both trimmed
 * fields are non-empty. Pressing the button sends the phone, token, card number and password
 * through SubmitUtil, and a return of 0 starts an activation request whose id is kept in
 * mActivationCard. onRequestFinished matches results against that id, dismisses the loading
 * dialog, reports errors or the server message, and finishes with RESULT_OK when the status is
 * "1".
 */
package com.evrovik.ybtteck.activity.rescue;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evrovik.ybtteck.R;
import com.evrovik.ybtteck.activity.common.CaptureActivity;
import com.evrovik.ybtteck.bean.IndividualActivationCardResponseBean;
import com.evrovik.ybtteck.bean.SubmitBean;
import com.evrovik.ybtteck.log.NetworkErrorLog;
import com.evrovik.ybtteck.manager.PoCRequestManager;
import com.evrovik.ybtteck.model.RescueCardModel;
import com.evrovik.ybtteck.myView.NetDialog;
import com.evrovik.ybtteck.service.WorkerService;
import com.evrovik.ybtteck.util.StringUtil;
import com.evrovik.ybtteck.util.SubmitUtil;
import com.evrovik.ybtteck.util.ToastUtil;
import com.evrovik.ybtteck.util.UserUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 激活卡（卡号 + 密码，可扫码填入卡号）
 */
public class RescueCardJiHuoActivity extends Activity implements
		View.OnClickListener, View.OnTouchListener,
		PoCRequestManager.OnRequestFinishedListener {
	/**
	 * Used by onTouch to hide the soft keyboard when the background layout is pressed.
	 */
	InputMethodManager manager;
	LinearLayout ll_rescue_card_main;

	EditText et_rescue_card_num, et_rescue_card_pas;
	ArrayList<RescueCardModel> cards;

	Button bt_rescue_card_erweima, bt_rescue_card_jihuo;

	/**
	 * Recomputed by setView on every text change; true only when both fields hold non-blank text.
	 */
	boolean isConfirm;

	private TextView right;
	private TextView middle;
	private ImageView left;
	NetDialog myDialog;
	/**
	 * Request code given to startActivityForResult for the scanner and matched again in
	 * onActivityResult.
	 */
	private static final int SCANNIN_GREQUEST_CODE = 1;

	private PoCRequestManager mRequestManager;
	/**
	 * Id returned by activationCard; onRequestFinished ignores results for any other id, and it
	 * stays 0 until a request is made.
	 */
	int mActivationCard;

	@SuppressLint("InlinedApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING
						| WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		setContentView(R.layout.activity_rescuejihuo_card);
		// Refers to the same view as et_rescue_card_num; scan results are written into the field
		// through this reference.
		mTextView = (EditText) findViewById(R.id.et_rescue_card_num);
		init();
		setListeners();
	}

	private void setListeners() {
		ll_rescue_card_main.setOnTouchListener(this);
		bt_rescue_card_erweima.setOnClickListener(this);
		bt_rescue_card_jihuo.setOnClickListener(this);
		// This call has to come after setOnClickListener, because setting a click listener makes a
		// view clickable again; the button stays disabled until setView finds both fields filled.
		bt_rescue_card_jihuo.setClickable(false);
		et_rescue_card_num.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Example: number "123" with a blank password leaves the button disabled, and
				// typing "9" into the password field enables it.
				setView();
			}
		});
		et_rescue_card_pas.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				setView();
			}
		});
	}

	protected void setView() {
		// Because of the trim, a field that holds only spaces counts as empty.
		if (et_rescue_card_num.getText().toString().trim().length() > 0
				&& et_rescue_card_pas.getText().toString().trim().length() > 0) {
			isConfirm = true;
		} else {
			isConfirm = false;
		}

		if (isConfirm) {
			bt_rescue_card_jihuo.setClickable(true);
			bt_rescue_card_jihuo.setBackgroundResource(R.drawable.btnbg_1);
		} else {
			bt_rescue_card_jihuo.setClickable(false);
			bt_rescue_card_jihuo.setBackgroundResource(R.drawable.btnbg_1_disabled);
		}
	}

	private void init() {
		// Built on this activity, so it shows in the activity's own window.
		myDialog = new NetDialog(this, 100, 100,
				R.layout.dialog_loading, R.style.Theme_dialog);
		myDialog.getWindow().setType(
				WindowManager.LayoutParams.TYPE_APPLICATION);

		// Issues the activation request; results reach onRequestFinished once onResume has
		// registered this activity as a listener.
		mRequestManager = PoCRequestManager.from(this);

		ll_rescue_card_main = (LinearLayout) findViewById(R.id.ll_rescue_card_main);
		manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		bt_rescue_card_erweima = (Button) findViewById(R.id.bt_rescue_card_erweima);
		bt_rescue_card_jihuo = (Button) findViewById(R.id.bt_rescue_card_jihuo);
		et_rescue_card_num = (EditText) findViewById(R.id.et_rescue_card_num);
		et_rescue_card_pas = (EditText) findViewById(R.id.et_rescue_card_pas);

		cards = new ArrayList<RescueCardModel>();

		left = (ImageView) findViewById(R.id.title_iv);
		left.setOnClickListener(this);
		middle = (TextView) findViewById(R.id.title_middle);
		middle.setText("激活卡");
		right = (TextView) findViewById(R.id.title_right);
		right.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_iv:
			finish();
			break;
		case R.id.bt_rescue_card_erweima:

			Intent intent = new Intent(RescueCardJiHuoActivity.this,
					CaptureActivity.class);
			// The scanner's answer comes back through onActivityResult under
			// SCANNIN_GREQUEST_CODE.
			startActivityForResult(intent, SCANNIN_GREQUEST_CODE);
			break;

		case R.id.bt_rescue_card_jihuo:

			// Without a connection no request is sent and only the network error toast is shown.
			if (StringUtil.isNetworkConnected(this)) {

				String phone = UserUtil.getPhone(this);
				String token = UserUtil.getToken(this);
				String cardnum = et_rescue_card_num.getText().toString().trim();
				String cardpas = et_rescue_card_pas.getText().toString().trim();

				Map<String, String> parm = new HashMap<String, String>();
				parm.put(SubmitBean.PHONE, phone);
				parm.put(SubmitBean.TOKEN, token);
				parm.put(SubmitBean.CARDNUMBER, cardnum);
				parm.put(SubmitBean.CARDPASSWORD, cardpas);

				SubmitUtil submitUtil = new SubmitUtil(this, parm);
				// Only a return of 0 sends the request; any other value leaves the dialog hidden
				// and no request pending.
				int ret = submitUtil.submitMes();
				if (ret == 0) {
					mActivationCard = mRequestManager.activationCard(phone,
							token, cardnum, cardpas);
					myDialog.show();
				}

			} else {
				// 网络不可用
				ToastUtil.showErrorNetToast(this);
			}

		default:
			break;
		}
	}

	private EditText mTextView;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case SCANNIN_GREQUEST_CODE:
			// If the scan is cancelled, the field is left as it was. On success, the text watcher
			// reruns setView, so a scanned number with a password already entered enables the
			// button.
			if (resultCode == RESULT_OK) {
				Bundle bundle = data.getExtras();
				String scanResult = bundle.getString("result");

				mTextView.setText(scanResult);
			}
			break;
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (v.getId()) {
		case R.id.ll_rescue_card_main:
			// The keyboard is hidden only on the initial press, so it happens once per tap rather
			// than on every move.
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				if (getCurrentFocus() != null
						&& getCurrentFocus().getWindowToken() != null) {
					manager.hideSoftInputFromWindow(getCurrentFocus()
							.getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
				}
			}
			break;

		default:
			break;
		}
		return super.onTouchEvent(event);
	}

	@Override
	public void onRequestFinished(int requestId, int resultCode, Bundle payload) {
		// In the error branch, the payload carries an error code under EXTRA_ERROR, which defaults
		// to -1 when absent, and NetworkErrorLog handles it.
		if (resultCode == WorkerService.ERROR_CODE && mActivationCard == requestId) {
			if (myDialog.isShowing()) {
				myDialog.dismiss();
			}
			if (payload != null) {
				int errorcode = payload.getInt(WorkerService.EXTRA_ERROR, -1);
				NetworkErrorLog.networkErrorOperate(this, errorcode);
			} else {
				// 服务器错
				Toast.makeText(this, "\u670d\u52a1\u5668\u51fa\u9519\uff01", Toast.LENGTH_SHORT)
						.show();
			}
		} else {
			// Successful results that carry another request id are ignored here.
			if (mActivationCard == requestId) {
				if (myDialog.isShowing()) {
					myDialog.dismiss();
				}
				String message = payload
						.getString(IndividualActivationCardResponseBean.M);
				String status = payload
						.getString(IndividualActivationCardResponseBean.S);

				ToastUtil.showToast(this, message);
				// Any status other than "1" shows the message but keeps the screen open for
				// another attempt.
				if ("1".equals(status)) {

					setResult(RESULT_OK);
					finish();
				}
			}
		}
	}

	@Override
	protected void onResume() {
		// The listener is added on every resume and removed only in onDestroy.
		mRequestManager.addOnRequestFinishedListener(this);
		super.onResume();
	}

	@Override
	public void onDestroy() {
		mRequestManager.removeOnRequestFinishedListener(this);
		super.onDestroy();
	}

}
