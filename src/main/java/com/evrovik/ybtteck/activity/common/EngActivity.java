/*
 * Loads a remote page into a WebView and shows a loading dialog from the start to the finish of
 * each page load. The activity holds no request manager of its own. When onRequestFinished is
 * called, an error result is reported through NetworkErrorLog, or through a toast when there is no
 * payload. A success result whose id equals mEng navigates the WebView to the address carried in
 * the payload.
 */
package com.evrovik.ybtteck.activity.common;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.evrovik.ybtteck.R;
import com.evrovik.ybtteck.bean.GetServiceEngineNoResponseBean;
import com.evrovik.ybtteck.log.NetworkErrorLog;
import com.evrovik.ybtteck.manager.PoCRequestManager;
import com.evrovik.ybtteck.myView.NetDialog;
import com.evrovik.ybtteck.service.WorkerService;

/**
 * ClassName: EngActivity
 * PackageName: com.evrovik.ybtteck.activity.common
 * Description:笔记本故障排查
 */
public class EngActivity extends Activity implements View.OnClickListener,PoCRequestManager.OnRequestFinishedListener{

	
	NetDialog myDialog;
	/**
	 * Request id that onRequestFinished compares with requestId to spot the page-address response.
	 */
	int mEng;
	WebView wv_eng ;
   @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_eng);
		init();
		setListeners();


    }

    private void setListeners() {
	
		
	}


	private void init() {
		myDialog = new NetDialog(this, 100, 100, R.layout.dialog_loading, R.style.Theme_dialog);
		// Makes the dialog an ordinary application window of this activity.
		myDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
		 wv_eng = (WebView) findViewById(R.id.wv_eng);
		 wv_eng.loadUrl("http://www.app-service.example/console/mobile/common/getServiceEngineNo");
		 // The client shows the dialog at each page start and dismisses it at finish, including
		 // navigations triggered later by onRequestFinished.
		 wv_eng.setWebViewClient(new WebViewClient(){
				@Override
				public void onPageStarted(
						WebView view, String url, Bitmap favicon) {
					super.onPageStarted(view, url, favicon);
					
					
					myDialog.show();

				}
				@Override
				public void onPageFinished(WebView view, String url) {
					super.onPageFinished(view, url);
					
				
					if(myDialog.isShowing()){
						myDialog.dismiss();
					}
				}
			});
		
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		default:
			break;
		}
		
	}


	@Override
	public void onRequestFinished(int requestId, int resultCode, Bundle payload) {
		 if(resultCode==WorkerService.ERROR_CODE){
				if(payload!=null){
					// A missing error entry reads as -1 before it is handed to NetworkErrorLog.
					int error = payload.getInt(WorkerService.EXTRA_ERROR, -1);
					NetworkErrorLog.networkErrorOperate(this, error);
				}
				else{
					Toast.makeText(this, "服务器出错！", Toast.LENGTH_SHORT).show();
				}
		 }else{
			 if(mEng==requestId){
				 // The payload value is used as an address, and loading it replaces the current
				 // page and shows the dialog again through the client.
				 String urls = payload.getString(GetServiceEngineNoResponseBean.URL);
				wv_eng.loadUrl(urls);
				 }	
		 }
		
		
	
		
	}

  @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }



}
