/*
 * Lets the user pick a model year for the version passed in the "version" extra, and returns it to
 * the caller as the "year" extra with RESULT_OK. When the network is up, the year list is
 * requested through PoCRequestManager, and a loading dialog stays up until onRequestFinished runs.
 * A tapped row returns that year. An empty or missing list, or a tap on the right title button,
 * instead returns a new empty YearsModel, so in each of these paths the caller still gets a year
 * object.
 */
package com.evrovik.ybtteck.activity.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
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

import com.evrovik.ybtteck.R;
import com.evrovik.ybtteck.adapter.YearsAdapter;
import com.evrovik.ybtteck.bean.VehicleInfoBrandListResponseBean;
import com.evrovik.ybtteck.log.NetworkErrorLog;
import com.evrovik.ybtteck.manager.PoCRequestManager;
import com.evrovik.ybtteck.manager.PoCRequestManager.OnRequestFinishedListener;
import com.evrovik.ybtteck.model.VersionModel;
import com.evrovik.ybtteck.model.YearsModel;
import com.evrovik.ybtteck.myView.NetDialog;
import com.evrovik.ybtteck.service.WorkerService;
import com.evrovik.ybtteck.util.StringUtil;
import com.evrovik.ybtteck.util.ToastUtil;

import java.util.List;

public class SelectYearActivity extends Activity implements OnClickListener,OnRequestFinishedListener{
	
	private ImageView left;
	private TextView middle,right;
	AlertDialog.Builder mBuilder;
	private PoCRequestManager mRequestManager;
	/**
	 * Request id returned by vehicleYearsList, used to match this screen's result in
	 * onRequestFinished.
	 */
	int mYear;
	NetDialog myDialog;
	YearsAdapter adapter;
	ListView lv_selectyear;
	List years;
	private VersionModel version;
	private YearsModel year;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_select_year);
		init();
		// setListeners uses lv_selectyear and right, which init looks up, so the order matters.
		setListeners();
	}
	private void setListeners() {
		lv_selectyear.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				year=(YearsModel) adapter.getItem(position);
				Intent intent=new Intent();
				intent.putExtra("year", year);
				// Only the chosen year is returned. SelectVersionActivity pairs it with the
				// version it already holds.
				setResult(RESULT_OK, intent);
				finish();
			}
		});
		right.setOnClickListener(this);
	}
	
	private void init() {
		// The version's id and name are read below without a check, so callers must pass a
		// "version" extra.
		version=(VersionModel) getIntent().getSerializableExtra("version");
		left=(ImageView) findViewById(R.id.title_iv);
		left.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();			
			}
		});
		middle=(TextView) findViewById(R.id.title_middle);
		middle.setText("选择年款");
		right=(TextView) findViewById(R.id.title_right);
		right.setText("完成");
		// The manager is created here, in onCreate, so onResume can register the listener on it.
		mRequestManager=PoCRequestManager.from(this);
		lv_selectyear=(ListView) findViewById(R.id.lv_selectyear);
		// Built on this activity, so it shows in the activity's own window.
		myDialog=new NetDialog(this, 100, 100, R.layout.dialog_loading, R.style.Theme_dialog);
		myDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
		
		if(StringUtil.isNetworkConnected(this)){
			myDialog.show();
			// If the network is down, only a toast is shown and no year list or result is
			// produced.
			mYear=mRequestManager.vehicleYearsList(version.getId(),version.getName());			
		}else{
			ToastUtil.showErrorNetToast(this);
		}
	}
	@Override
	protected void onResume() {
		mRequestManager.addOnRequestFinishedListener(this);
		super.onResume();
	}
	@Override
	protected void onDestroy() {
		mRequestManager.removeOnRequestFinishedListener(this);
		// The loading dialog is not dismissed here. Only onRequestFinished closes it.
		super.onDestroy();
	}
	@Override
	public void onRequestFinished(int requestId, int resultCode, Bundle payload) {
		if(myDialog.isShowing()){
			myDialog.dismiss();
		}
		// a result code of -1 marks a failed request
		if(resultCode!=WorkerService.ERROR_CODE){
			if(mYear==requestId){
				// The list is read under the VehicleInfoBrandListResponseBean key, so the service
				// must store years under that same key.
				years=payload.getParcelableArrayList(VehicleInfoBrandListResponseBean.B);
				// A null list or a list of size 0 skips the picker entirely and finishes at once
				// with an empty YearsModel.
				if(years!=null&&years.size()!=0){
					adapter=new YearsAdapter(this,years);
					lv_selectyear.setAdapter(adapter);
				}else{
					year=new YearsModel();
					Intent intent=new Intent();
					intent.putExtra("year", year);
					setResult(RESULT_OK, intent);
					finish();
				}			
			}
		}else{
			if(payload!=null){
				int errorCode = payload.getInt(WorkerService.EXTRA_ERROR, -1);
				NetworkErrorLog.networkErrorOperate(getApplicationContext(), errorCode);
			}else{
				Toast.makeText(getApplicationContext(), "服务器错误", Toast.LENGTH_SHORT).show();
			}
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The "完成" button ends the pick without a choice, returning a freshly built YearsModel as
		// a success.
		case R.id.title_right:
				Intent intent=new Intent();
				year=new YearsModel();
				intent.putExtra("year", year);
				setResult(RESULT_OK, intent);
				finish();
			break;
		}
	}
	
}
