/*
 * Shows the service agreement in a WebView, with the same loading dialog shown between the start
 * and finish of each page load. It also listens to PoCRequestManager from onResume to onDestroy.
 * Error results are reported through NetworkErrorLog, or through a toast when there is no payload.
 * A success result whose id equals mArgument replaces the page with HTML taken from the payload.
 */
package com.evrovik.ybtteck.activity.common;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.evrovik.ybtteck.R;
import com.evrovik.ybtteck.bean.GetAgreementResponseBean;
import com.evrovik.ybtteck.log.NetworkErrorLog;
import com.evrovik.ybtteck.manager.PoCRequestManager;
import com.evrovik.ybtteck.myView.NetDialog;
import com.evrovik.ybtteck.service.WorkerService;

/**
 * ClassName: ArgumentActivity
 * PackageName: com.evrovik.ybtteck.activity.common
 * Description:协议
 */
public class ArgumentActivity extends Activity implements PoCRequestManager.OnRequestFinishedListener{

	NetDialog myDialog;
	
	WebView wv_argument;
	
	/**
	 * Request id compared against requestId in onRequestFinished to pick out the agreement
	 * response.
	 */
	int mArgument;
   private PoCRequestManager mRequestManager;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Content is set after the no-title feature is requested, because the reverse order
        // throws.
        setContentView(R.layout.activity_argument);
        init();

    }

    private void init() {
    	 myDialog = new NetDialog(this, 100, 100, R.layout.dialog_loading, R.style.Theme_dialog);
		 myDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
		 wv_argument = (WebView) findViewById(R.id.wv_argument);
		 // The manager is obtained before any result can arrive, because onResume registers with
		 // it.
		 mRequestManager = PoCRequestManager.from(this);
		 wv_argument.loadUrl("http://www.app-service.example/console/mobile/common/getServiceAgreement");
		 wv_argument.setWebViewClient(new WebViewClient(){
				@Override
				public void onPageStarted(
						WebView view, String url, Bitmap favicon) {
					super.onPageStarted(view, url, favicon);
					
					
					myDialog.show();

				}
				@Override
				public void onPageFinished(WebView view, String url) {
					super.onPageFinished(view, url);
					
					
					// Dismisses the dialog only if onPageStarted showed it.
					if(myDialog.isShowing()){
						myDialog.dismiss();
					}
				}
			});
    }


	@Override
	public void onRequestFinished(int requestId, int resultCode, Bundle payload) {
		if(resultCode==WorkerService.ERROR_CODE){
			if(payload!=null){
				int error = payload.getInt(WorkerService.EXTRA_ERROR, -1);
				NetworkErrorLog.networkErrorOperate(this, error);
			}
			else{
				Toast.makeText(this, "服务器出错！", Toast.LENGTH_SHORT).show();
			}
		}
		else{
			if(mArgument==requestId){
				// The string stored under GetAgreementResponseBean.URL is passed to loadData as
				// HTML markup, not loaded as an address.
				String htmlString = payload.getString(GetAgreementResponseBean.URL);
				// loadData renders the string directly with a text/html type and utf-8 encoding.
				wv_argument.loadData(htmlString, "text/html", "utf-8");
			}
		}
	}
	  
	  @Override
	    public void onResume() {
	        // Adds the listener before super.onResume, and onDestroy removes it.
	        mRequestManager.addOnRequestFinishedListener(this);
	        super.onResume();
	    }

	    @Override
	    public void onDestroy() {
	        mRequestManager.removeOnRequestFinishedListener(this);
	        super.onDestroy();
	    }
	

}
