/*
 * Shows a list of vehicle brands loaded from the network and lets the user pick one. The
 * brand-list request is sent from init, and its reply comes back through onRequestFinished, which
 * fills the list only when the request id matches. The activity is registered for replies in
 * onResume and removed in onDestroy. A tap on a brand opens SelectVersionActivity for it. When
 * that screen returns RESULT_OK, this activity passes the year and version it got back, together
 * with the chosen brand, to its own caller and closes.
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
import com.evrovik.ybtteck.adapter.BrandAdapter;
import com.evrovik.ybtteck.afinal.FinalDb;
import com.evrovik.ybtteck.bean.VehicleInfoBrandListResponseBean;
import com.evrovik.ybtteck.log.NetworkErrorLog;
import com.evrovik.ybtteck.manager.PoCRequestManager;
import com.evrovik.ybtteck.manager.PoCRequestManager.OnRequestFinishedListener;
import com.evrovik.ybtteck.model.BrandModel;
import com.evrovik.ybtteck.model.VersionModel;
import com.evrovik.ybtteck.model.YearsModel;
import com.evrovik.ybtteck.myView.NetDialog;
import com.evrovik.ybtteck.service.WorkerService;
import com.evrovik.ybtteck.sortList.SideBar;
import com.evrovik.ybtteck.sortList.SideBar.OnTouchingLetterChangedListener;
import com.evrovik.ybtteck.util.StringUtil;
import com.evrovik.ybtteck.util.ToastUtil;

import java.util.List;

/**
 * 品牌界面
 */
public class SelectBrandActivity extends Activity implements OnClickListener,
		OnRequestFinishedListener {

	private ImageView left;
	private TextView middle;
	private TextView right;
	SideBar sb_selectbrand;
	ListView lv_selectbrand;
	private BrandAdapter adapter;
	private BrandModel brand;
	private YearsModel year;
	private VersionModel version;
	
	NetDialog myDialog;
	
   private PoCRequestManager mRequestManager;
   private FinalDb fb;
   
   /**
    * Id returned by vehicleBrandList. onRequestFinished compares each incoming request id with it,
    * so only the brand-list reply fills the list.
    */
   private int mBrandId;
   
   /**
    * Raw list taken from the reply bundle under VehicleInfoBrandListResponseBean.B. It is replaced
    * on every matching reply.
    */
   List brands;
	
	public SelectBrandActivity() {
	}

	/**
	 * Request code for SelectVersionActivity. onActivityResult acts only when this same code comes
	 * back together with RESULT_OK.
	 */
	int REQUESTCODE = 100;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_select_brand);

		init();

		setListeners();
	}

	private void init() {
		
		mRequestManager=PoCRequestManager.from(this);
		fb=FinalDb.create(this);
		
		sb_selectbrand = (SideBar) findViewById(R.id.sb_selectbrand);
		lv_selectbrand = (ListView) findViewById(R.id.lv_selectbrand);

		left = (ImageView) findViewById(R.id.title_iv);

		left.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				finish();
			}
		});

		middle = (TextView) findViewById(R.id.title_middle);
		middle.setText("选择品牌");
		right = (TextView) findViewById(R.id.title_right);
		right.setVisibility(View.GONE);
		
		
		// Built on this activity, so it shows in the activity's own window.
		myDialog = new NetDialog(this, 100, 100,
				R.layout.dialog_loading, R.style.Theme_dialog);
		myDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
	

		// The request is sent and the loading dialog shown only when a network is connected.
		// Offline, a toast is shown and the list stays empty with a null adapter, which the
		// side-bar listener checks for.
		if (StringUtil.isNetworkConnected(this)) {
			//获取网络品牌数据
			myDialog.show();
			mBrandId = mRequestManager.vehicleBrandList();
			
		}else{
			ToastUtil.showErrorNetToast(this);
		}


	}

	



	private void setListeners(){
		sb_selectbrand// 自定义
				.setOnTouchingLetterChangedListener(new OnTouchingLetterChangedListener() {

					@Override
					public void onTouchingLetterChanged(String s) {
						// 该字母首次出现的位置
						if (adapter != null) {
							// The first character of the touched letter is looked up in the
							// adapter. A value of -1 means no brand falls under that letter, so
							// the list is left where it is.
							int position = adapter.getPositionForSection(s
									.charAt(0));
							if (position != -1) {
								lv_selectbrand.setSelection(position);
							}
						}
					}
				});

		lv_selectbrand.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int index,
					long id) {
				// The brand is kept in a field rather than a local so that onActivityResult can
				// return it later, after the version screen closes.
				brand = (BrandModel) adapter
						.getItem(index);

				Intent intent = new Intent(SelectBrandActivity.this,
						SelectVersionActivity.class);
				intent.putExtra("brand", brand);
				startActivityForResult(intent, REQUESTCODE);
			}

		});
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {



		}

	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Any other result, such as the user backing out of the version screen, leaves this screen
		// open so another brand can be chosen.
		if (requestCode == REQUESTCODE && resultCode == RESULT_OK) {
			year = (YearsModel) data.getSerializableExtra("year");
			version = (VersionModel) data.getSerializableExtra("version");
			Intent intent = new Intent();
			intent.putExtra("version", version);
			intent.putExtra("brand", brand);
			intent.putExtra("year", year);
			setResult(RESULT_OK, intent);
			finish();

		}

	}

	@Override
	protected void onResume() {
		
		// Registering here means replies are delivered to this activity only while it is
		// registered. The matching removal is in onDestroy.
		mRequestManager.addOnRequestFinishedListener(this);
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		
		mRequestManager.removeOnRequestFinishedListener(this);
		if (myDialog.isShowing()) {
			myDialog.dismiss();
		}
		super.onDestroy();
	}

	@Override
	public void onRequestFinished(int requestId, int resultCode,
			Bundle resultData) {
		// The dialog is closed for every finished request, whether it failed or succeeded, before
		// the request id is checked.
		if(myDialog.isShowing()){
			myDialog.dismiss();
		}
		/********************** 请请求是否有错 *****************************/
		if (resultCode == WorkerService.ERROR_CODE) {
			if (resultData != null) {
				int errorType = resultData.getInt(WorkerService.EXTRA_ERROR, -1);

				NetworkErrorLog.networkErrorOperate(
						getApplicationContext(), errorType);
			} else {
				Toast.makeText(getApplicationContext(), "\u93c8\u5d85\u59df\u9363\u3129\u654a\u7487\ufffd",
						Toast.LENGTH_SHORT).show();
			}

			return;
		}

     
      // A reply for any other request id is ignored, leaving the adapter as it was.
      if (mBrandId == requestId) {
    	  String mess = resultData
  				.getString(VehicleInfoBrandListResponseBean.M);
  		String status = resultData
  				.getString(VehicleInfoBrandListResponseBean.S);

  			/*************************** 品牌车辆滚动列表*************************/
  			 brands = resultData
  			.getParcelableArrayList(VehicleInfoBrandListResponseBean.B);
  			
  			// 分配给适配器
  			 adapter = new BrandAdapter(this, brands);
  			// 设置适配器
  			lv_selectbrand.setAdapter(adapter);
		}
      
    

	}
	

}
