/*
 * Shows a promotion page in a WebView, with a loading dialog that appears when each page starts
 * and closes when it finishes. The page can be shared through ShareSDK's one-key share. The
 * activity also listens to PoCRequestManager: an error result is reported, and a result whose id
 * matches mSales loads the payload's URL into the WebView.
 */
package com.evrovik.ybtteck.activity.common;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.evrovik.ybtteck.R;
import com.evrovik.ybtteck.bean.SalesPromotionResponseBean;
import com.evrovik.ybtteck.log.NetworkErrorLog;
import com.evrovik.ybtteck.manager.PoCRequestManager;
import com.evrovik.ybtteck.myView.NetDialog;
import com.evrovik.ybtteck.service.WorkerService;

/**
 * 促销活动页面
 */
public class SalesActivity extends Activity implements View.OnClickListener,
		PoCRequestManager.OnRequestFinishedListener {

	WebView wv_sales;
	LinearLayout ll_sale_share;
	private PoCRequestManager mRequestManager;
	/**
	 * Request id that onRequestFinished compares to decide whether a payload carries a page URL.
	 */
	int mSales;
	NetDialog myDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_sales);
		init();
		setListeners();
	}

	private void setListeners() {
		ll_sale_share.setOnClickListener(this);
	}

	private void init() {
		myDialog = new NetDialog(this, 100, 100, R.layout.dialog_loading,
				R.style.Theme_dialog);
		myDialog.getWindow().setType(
				WindowManager.LayoutParams.TYPE_APPLICATION);
		mRequestManager = PoCRequestManager.from(this);
		wv_sales = (WebView) findViewById(R.id.wv_sales);
		ll_sale_share = (LinearLayout) findViewById(R.id.ll_sale_share);

		String saleUrl = "http://www.sales.example/app/console/mobile/client/sales/salesPromotion";
		Log.i("saleUrl", "http://www.sales.example/app/console/mobile/client/sales/salesPromotionn");
		wv_sales.loadUrl(saleUrl);
		wv_sales.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				// Fires for every page start, including later navigations; onPageFinished
				// dismisses it only if it is showing.
				myDialog.show();
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				if (myDialog.isShowing()) {
					myDialog.dismiss();
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_sale_share:
			showShare();
			break;
		}
	}

	private void showShare() {
		// The SDK is initialised before each share is built.
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		oks.setNotification(R.drawable.ic_launcher, getString(R.string.app_name));
		oks.setTitle("车友助手");
		oks.setTitleUrl("http://www.sales.example/app/console/mobile/client/sales/salesPromotion");
		oks.setText("车友助手");
		oks.setUrl("http://www.sales.example/app/console/mobile/client/sales/salesPromotion");
		// Gives the share the WebView as the view to share, alongside the title, text and URL.
		oks.setViewToShare(wv_sales);
		oks.show(this);

	}

	
	@Override
	public void onRequestFinished(int requestId, int resultCode, Bundle payload) {
		// Errors are handled before the id check, whatever request they belong to.
		if (resultCode == WorkerService.ERROR_CODE) {
			if (payload != null) {
				int errorType = payload.getInt(WorkerService.EXTRA_ERROR, -1);
				NetworkErrorLog.networkErrorOperate(this, errorType);
			} else {
				Toast.makeText(this, "服务器出错！", Toast.LENGTH_SHORT).show();
			}
		} else if (mSales == requestId) {
			String htmlString = payload.getString(SalesPromotionResponseBean.URL);
			wv_sales.loadUrl(htmlString);
		}
	}

	@Override
	protected void onResume() {
		// Results are listened for from onResume until the removal in onDestroy.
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
}
