/*
 * Shows the "about us" page in a WebView under a custom title bar. When a network connection is
 * present it loads the remote page, and otherwise it loads a bundled error page from the app's
 * assets. A WebViewClient shows a loading dialog when each page starts and dismisses it when the
 * page finishes. The back icon steps back through the WebView's history and closes the screen only
 * when there is no history left. The activity listens to the shared PoCRequestManager from
 * onResume until onDestroy, and it reacts only to error results.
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
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evrovik.ybtteck.R;
import com.evrovik.ybtteck.log.NetworkErrorLog;
import com.evrovik.ybtteck.manager.PoCRequestManager;
import com.evrovik.ybtteck.myView.NetDialog;
import com.evrovik.ybtteck.service.WorkerService;
import com.evrovik.ybtteck.util.StringUtil;

/**
 * ClassName: AboutUsActivity
 * PackageName: com.evrovik.ybtteck.activity.common
 * Description:关于我们
 */
public class AboutUsActivity extends  Activity implements PoCRequestManager.OnRequestFinishedListener{

    /**
     * Title bar views: left is the back icon, middle holds the heading text, and right is hidden
     * in init.
     */
    private TextView right;
    private TextView middle;
    private ImageView left;
    /**
     * Loading indicator tied to page loads in wv_aboutUs.
     */
    NetDialog myDialog;
    WebView wv_aboutUs;
    int mAboutUs;
   private PoCRequestManager mRequestManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or Android throws an
        // AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_about_us);
        init();

    }





    private void init() {
        left = (ImageView) findViewById(R.id.title_iv);
        middle = (TextView) findViewById(R.id.title_middle);
        middle.setText("关于我们");
        right = (TextView)findViewById(R.id.title_right);
        right.setVisibility(View.GONE);
        // Loading dialog built from the dialog_loading layout and the Theme_dialog style.
        myDialog = new NetDialog(this, 100, 100, R.layout.dialog_loading, R.style.Theme_dialog);
		// Marks the dialog as an ordinary application window that belongs to this activity.
		myDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
		wv_aboutUs = (WebView) findViewById(R.id.wv_aboutus);
		// The connectivity check runs once, here, and picks between the remote page and the local
		// asset page.
		if(StringUtil.isNetworkConnected(this)){
			wv_aboutUs.loadUrl("http://www.app-service.example/console/mobile/common/aboutUs");
			// The callbacks fire for every page load in this view, including links followed inside
			// it, so the dialog appears again on each navigation.
			wv_aboutUs.setWebViewClient(new WebViewClient(){
				@Override
				public void onPageStarted(
						WebView view, String url, Bitmap favicon) {
					super.onPageStarted(view, url, favicon);
					
					
					myDialog.show();

				}
				@Override
				public void onPageFinished(WebView view, String url) {
					super.onPageFinished(view, url);
					
					// The isShowing guard means dismiss is called only when a start callback
					// actually showed the dialog.
					if(myDialog.isShowing()){
						myDialog.dismiss();
					}
				}
			});
		}else{
			// In the offline branch no WebViewClient is attached, so the loading dialog never
			// appears for the asset page.
			wv_aboutUs.loadUrl("file:///android_asset/html/exception.html");
			
		}
        mRequestManager = PoCRequestManager.from(this);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            	// A tap first pops WebView history, for example after following a link inside the
            	// page, and finishes the activity only when canGoBack is false.
            	if(wv_aboutUs.canGoBack()){
            		wv_aboutUs.goBack();
            	}else{
            		AboutUsActivity.this.finish();
            	}
              
            }
        });

    
        
        
    }


	/**
	 * Only ERROR_CODE results are handled. The error code comes from the payload and defaults to
	 * -1 when absent, and a null payload falls back to a generic server-error toast. Success
	 * results are ignored.
	 */
	@Override
	public void onRequestFinished(int requestId, int resultCode, Bundle payload) {
		if (resultCode == WorkerService.ERROR_CODE) {
			if (payload != null) {
				int error =
						payload.getInt(WorkerService.EXTRA_ERROR, -1);
				NetworkErrorLog.networkErrorOperate(this, error);
			} else {
				Toast.makeText(this, "服务器出错！", Toast.LENGTH_SHORT).show();
			}
		}
	
		
	}

	  @Override
	    public void onResume() {
	        super.onResume();
	        // Registration happens on every resume, and removal happens only in onDestroy.
	        mRequestManager.addOnRequestFinishedListener(this);
	     }

	    @Override
	    public void onDestroy() {
	        mRequestManager.removeOnRequestFinishedListener(this);
	        super.onDestroy();
	    }



}
