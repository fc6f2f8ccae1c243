/*
 * Shows the user's card list and keeps it up to date. Loading is a chain of two requests. getCards
 * fetches the cards and builds the adapter, and that result then triggers getCardYangqi, whose
 * single string result replaces the contents of yangqiList. The adapter shares yangqiList and is
 * refreshed afterwards. The right title button opens RescueCardJiHuoActivity, and a RESULT_OK from
 * it reloads the cards. onResume also reloads when UserUtil.isCarList has been set, clearing the
 * flag first. Both requests run only when the network is up and SubmitUtil.submitMes returns 0.
 */
package com.evrovik.ybtteck.activity.rescue;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.evrovik.ybtteck.R;
import com.evrovik.ybtteck.adapter.RescueCardAdapter;
import com.evrovik.ybtteck.bean.IndividualGetCardResponseBean;
import com.evrovik.ybtteck.bean.SubmitBean;
import com.evrovik.ybtteck.log.NetworkErrorLog;
import com.evrovik.ybtteck.manager.PoCRequestManager;
import com.evrovik.ybtteck.manager.PoCRequestManager.OnRequestFinishedListener;
import com.evrovik.ybtteck.myView.NetDialog;
import com.evrovik.ybtteck.service.WorkerService;
import com.evrovik.ybtteck.util.StringUtil;
import com.evrovik.ybtteck.util.SubmitUtil;
import com.evrovik.ybtteck.util.ToastUtil;
import com.evrovik.ybtteck.util.UserUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RescueCardActivity extends Activity implements OnClickListener,OnRequestFinishedListener{
	private static final int SCANNIN_GREQUEST_CODE = 1;
	private ImageView left;
	private TextView middle,right;
	ListView lv_rescue_card_jhcard;
	RescueCardAdapter adapter;
	ArrayList cards;
	/**
	 * The same list object is handed to the adapter, so changing its contents in onRequestFinished
	 * shows up after notifyDataSetChanged.
	 */
	private List<String> yangqiList=new ArrayList<String>();
	boolean isConfirm;
	private PoCRequestManager mRequestManager;
	NetDialog myDialog;
	/**
	 * Ids of the two in-flight requests, matched against requestId in onRequestFinished.
	 */
	int mRescueCard,mCardYangqi;
	@SuppressLint("InlinedApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Keeps the soft keyboard hidden on entry and stops the layout from resizing when it
		// opens.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING|
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		setContentView(R.layout.activity_rescue_card);
		init();
		// The dialog and views come from init, and setData uses them and creates mRequestManager.
		// All of this must happen before onResume registers the listener.
		setData();
		setListeners();
	}
	private void setData() {
		// Cleared here so the first onResume does not start a second card load on top of the one
		// getCards starts.
		UserUtil.isCarList=false;
		middle.setText("我的卡包");
		right.setText("激活卡");
		mRequestManager=PoCRequestManager.from(this);
		getCards();
	}
	private void getCards() {
		if(StringUtil.isNetworkConnected(this)){
			String phone=UserUtil.getPhone(this);
			String token=UserUtil.getToken(this);
			Map< String, String> map=new HashMap<String, String>();
    		map.put(SubmitBean.PHONE, phone);
    		map.put(SubmitBean.TOKEN, token);
    		SubmitUtil su=new SubmitUtil(this,map);
    		// Any value other than 0 means no request is sent and no dialog is shown.
    		int i=su.submitMes();
    		if(i==0){
    			mRescueCard=mRequestManager.getCardList(phone,token);
    			// The dialog is shown only after the request id is stored, and it stays up through
    			// the follow-up getCardYangqi request.
    			myDialog.show();
    		}
		}else{
			ToastUtil.showErrorNetToast(this);
		}
	}
	private void getCardYangqi() {
		if(StringUtil.isNetworkConnected(this)){
			String phone=UserUtil.getPhone(this);
			String token=UserUtil.getToken(this);
			Map< String, String> map=new HashMap<String, String>();
    		map.put(SubmitBean.PHONE, phone);
    		map.put(SubmitBean.TOKEN, token);
    		SubmitUtil su=new SubmitUtil(this,map);
    		int i=su.submitMes();
    		if(i==0){
    			// This is only reached after the card result has built the adapter, so the adapter
    			// exists when this result comes back.
    			mCardYangqi=mRequestManager.getCardYangqi(phone,token);
    			myDialog.show();
    		}
		}else{
			ToastUtil.showErrorNetToast(this);
		}
	}
	private void setListeners() {
		left.setOnClickListener(this);
		right.setOnClickListener(this);
	}
	private void init() {
		myDialog=new NetDialog(this, 100, 100, R.layout.dialog_loading, R.style.Theme_dialog);
		myDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
		left=(ImageView) findViewById(R.id.title_iv);
		middle=(TextView) findViewById(R.id.title_middle);
		right=(TextView) findViewById(R.id.title_right);
		lv_rescue_card_jhcard=(ListView) findViewById(R.id.lv_rescue_card_jhcard);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_iv:
			finish();
			break;
		case R.id.title_right:
			Intent intent=new Intent(RescueCardActivity.this,RescueCardJiHuoActivity.class);
			// On return, onActivityResult reloads the cards only if the result was RESULT_OK.
			startActivityForResult(intent,REQUEST_JIHUO);
			
			break;
		}
	}
	private final int REQUEST_JIHUO=1;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case REQUEST_JIHUO:
			if(resultCode==RESULT_OK){
				getCards();
			}
			break;
		}
	}
	@Override
	public void onRequestFinished(int requestId, int resultCode, Bundle payload) {
		// a result code of -1 marks a failed request
		if(resultCode!=WorkerService.ERROR_CODE){
			// The dialog stays up while the second request runs. It is dismissed when the
			// getCardYangqi result arrives or either request fails.
			if(mRescueCard==requestId){
				cards=payload.getParcelableArrayList(IndividualGetCardResponseBean.B);
				adapter=new RescueCardAdapter(this, R.layout.lv_card, cards,yangqiList);
				lv_rescue_card_jhcard.setAdapter(adapter);
				getCardYangqi();
			}else if(mCardYangqi==requestId){
				if(myDialog.isShowing()){
					myDialog.dismiss();
				}
				// Clears the whole list, so it holds just the latest value, e.g. one string after
				// each load, never a growing history.
				yangqiList.removeAll(yangqiList);
				String isYangqi=payload.getString(IndividualGetCardResponseBean.S);
				yangqiList.add(isYangqi);
				adapter.notifyDataSetChanged();
			}
		}else if(mRescueCard==requestId||mCardYangqi==requestId){
			// Only this screen's own failures end its loading dialog and show the error.
			if(myDialog.isShowing()){
				myDialog.dismiss();
			}
			if(payload!=null){
				int errorCode = payload.getInt(WorkerService.EXTRA_ERROR, -1);
				NetworkErrorLog.networkErrorOperate(this, errorCode);
			}else{
				Toast.makeText(this, "服务器出错！", Toast.LENGTH_SHORT).show();
			}
		}
	}
	@Override
	protected void onResume() {
		mRequestManager.addOnRequestFinishedListener(this);
		super.onResume();
		// Another screen can set this flag to ask for a reload. It is reset before loading, so
		// each request for a reload is handled once.
		if(UserUtil.isCarList){
			UserUtil.isCarList=false;
			getCards();
		}
	}
	@Override
	public void onDestroy() {
		mRequestManager.removeOnRequestFinishedListener(this);
		super.onDestroy();
	}
	
}
