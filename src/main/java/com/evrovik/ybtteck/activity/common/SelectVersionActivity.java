/*
 * Lets the user pick a vehicle version for the brand passed in the "brand" extra, then hands off
 * to SelectYearActivity to pick a year. On creation it shows the brand name as the title. When the
 * network is up, it shows a loading dialog and asks PoCRequestManager for the version list. The
 * result arrives through onRequestFinished, which fills the list. Tapping a row opens the year
 * screen for a result, and a successful year result is passed back to this screen's caller
 * together with the chosen version.
 */
package com.evrovik.ybtteck.activity.common;

import android.app.Activity;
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
import com.evrovik.ybtteck.adapter.VersionAdapter;
import com.evrovik.ybtteck.bean.VehicleInfoVersionListResponseBean;
import com.evrovik.ybtteck.log.NetworkErrorLog;
import com.evrovik.ybtteck.manager.PoCRequestManager;
import com.evrovik.ybtteck.manager.PoCRequestManager.OnRequestFinishedListener;
import com.evrovik.ybtteck.model.BrandModel;
import com.evrovik.ybtteck.model.VersionModel;
import com.evrovik.ybtteck.model.YearsModel;
import com.evrovik.ybtteck.myView.NetDialog;
import com.evrovik.ybtteck.service.WorkerService;
import com.evrovik.ybtteck.util.StringUtil;
import com.evrovik.ybtteck.util.ToastUtil;

import java.util.List;

public class SelectVersionActivity extends Activity implements OnRequestFinishedListener,OnClickListener{

	private ImageView left;
	private TextView middle,right;
	/**
	 * Tags the SelectYearActivity launch so that onActivityResult acts only on that screen's
	 * result.
	 */
	int REQUESTCODE=100;
	private BrandModel brand;
	/**
	 * Holds the most recently tapped row. It goes out to SelectYearActivity and is sent back again
	 * with the year in onActivityResult.
	 */
	private VersionModel version;
	private YearsModel year;
	private PoCRequestManager mRequestManager;
	/**
	 * Request id returned by vehicleVersionList. onRequestFinished compares it with requestId to
	 * pick out this screen's own result.
	 */
	int mVersion;
	NetDialog myDialog;
	VersionAdapter adapter;
	ListView lv_selectversion;
	List versions;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_select_version);
		// init must run first, because it looks up lv_selectversion, which setListeners attaches
		// to.
		init();
		setListeners();
	}
	private void setListeners() {
		lv_selectversion.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Rows exist only after onRequestFinished has set the adapter, so adapter is set
				// by the time this runs.
				version=(VersionModel) adapter.getItem(position);
				Intent intent =new Intent(SelectVersionActivity.this,SelectYearActivity.class);
				intent.putExtra("version", version);
				startActivityForResult(intent, REQUESTCODE);
			}
		});
	}
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled year pick matches neither check, so this screen stays open and another
		// version can be chosen.
		if(requestCode==REQUESTCODE&&resultCode==RESULT_OK){
			year=(YearsModel) data.getSerializableExtra("year");
			Intent intent=new Intent();
			intent.putExtra("version", version);
			intent.putExtra("year", year);
			setResult(RESULT_OK,intent);
			finish();
		}
	}
	private void init() {
		mRequestManager=PoCRequestManager.from(this);
		left=(ImageView) findViewById(R.id.title_iv);
		left.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();			
			}
		});
		middle=(TextView) findViewById(R.id.title_middle);
		
		right=(TextView) findViewById(R.id.title_right);
		right.setVisibility(View.GONE);
		// The brand's name and id are read below without a check, so callers must pass a "brand"
		// extra.
		brand=(BrandModel) getIntent().getSerializableExtra("brand");
		lv_selectversion=(ListView) findViewById(R.id.lv_selectversion);
		
		// Built on this activity, so it shows in the activity's own window.
		myDialog=new NetDialog(this, 100, 100, R.layout.dialog_loading, R.style.Theme_dialog);
		myDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
		middle.setText(brand.getName());
		if(StringUtil.isNetworkConnected(this)){
			myDialog.show();
			mVersion=mRequestManager.vehicleVersionList(brand.getId(),brand.getName());			
		}else{
			ToastUtil.showErrorNetToast(this);
		}
	}
	
	@Override
	protected void onResume() {
		// The listener is added here and removed in onDestroy, so results keep arriving while the
		// activity is paused.
		mRequestManager.addOnRequestFinishedListener(this);
		super.onResume();
	}
	@Override
	protected void onDestroy() {
		mRequestManager.removeOnRequestFinishedListener(this);
		if(myDialog.isShowing()){
			myDialog.dismiss();
		}
		super.onDestroy();
	}
	@Override
	public void onRequestFinished(int requestId, int resultCode, Bundle payload) {
		// The dialog is dismissed for every callback this listener receives, before requestId is
		// checked.
		if(myDialog.isShowing()){
			myDialog.dismiss();
		}
		// a result code of -1 marks a failed request
		if(resultCode!=WorkerService.ERROR_CODE){
			// Successful results for other request ids are ignored.
			if(mVersion==requestId){
				versions=payload.getParcelableArrayList(VehicleInfoVersionListResponseBean.B);
				adapter=new VersionAdapter(this, versions);
				lv_selectversion.setAdapter(adapter);
			}
		}else{
			if(payload!=null){
				// If the payload has no error entry, -1 is passed to the error handler.
				int errorCode = payload.getInt(WorkerService.EXTRA_ERROR, -1);
				NetworkErrorLog.networkErrorOperate(getApplicationContext(), errorCode);
			}else{
				Toast.makeText(getApplicationContext(), "服务器错误", Toast.LENGTH_SHORT).show();
			}
		}
	}
	@Override
	public void onClick(View v) {
		// There is only a default case, and nothing here registers this activity as a click
		// listener.
		switch (v.getId()) {
		default:
			break;
		}
	}
}
