/*
 * Shows the promotion page in a WebView. The first onCreateView builds the view, wires the loading
 * dialog and the share button, registers this fragment for request results and asks
 * PoCRequestManager for the page. onRequestFinished then loads the address returned for that
 * request id. The dialog shows on each page start and closes on finish. The share button hands the
 * fixed address and the WebView to OnekeyShare. The listener stays registered until onDestroy.
 */
package com.evrovik.ybtteck.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.evrovik.ybtteck.manager.PoCRequestManager.OnRequestFinishedListener;
import com.evrovik.ybtteck.myView.NetDialog;
import com.evrovik.ybtteck.service.WorkerService;
import com.evrovik.ybtteck.util.StringUtil;
import com.evrovik.ybtteck.util.ToastUtil;

/**
 * 活动: the promotion page, as SalesActivity shows it. The page's address comes from the
 * promotion request.
 */
public class FragmentThreadPager extends Fragment implements View.OnClickListener,
		OnRequestFinishedListener {

	private static final String SALE_URL = "http://www.sales.example/app/console/mobile/client/sales/salesPromotion";

	View view;
	WebView wv_sales;
	LinearLayout ll_sale_share;
	NetDialog myDialog;
	private PoCRequestManager mRequestManager;
	/**
	 * Request id from salesPromotion. It stays 0 when there is no network, and 0 is never an id,
	 * so in that case no success result is taken as the page.
	 */
	int mSales;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Built once, as in FragmentFirstPager; a reused view is detached from its old parent.
		if (view != null) {
			ViewGroup group = (ViewGroup) view.getParent();
			if (group != null) {
				group.removeView(view);
			}
		} else {
			view = inflater.inflate(R.layout.fragment_sales, null);
			init(view);
			setData();
		}
		return view;
	}

	private void init(View view) {
		myDialog = new NetDialog(getActivity(), 100, 100,
				R.layout.dialog_loading, R.style.Theme_dialog);
		myDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
		mRequestManager = PoCRequestManager.from(getActivity());
		wv_sales = (WebView) view.findViewById(R.id.wv_sales);
		ll_sale_share = (LinearLayout) view.findViewById(R.id.ll_sale_share);
		ll_sale_share.setOnClickListener(this);
		// 每次加载页面时显示加载对话框，加载完成后关闭
		wv_sales.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				myDialog.show();
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// Checked so that a finish with no dialog showing, such as a second finish, does
				// nothing.
				if (myDialog.isShowing()) {
					myDialog.dismiss();
				}
			}
		});
	}

	// 获取促销活动页面
	private void setData() {
		// Registered before requesting, so the result, which is posted later to the main thread,
		// finds the listener already in place.
		mRequestManager.addOnRequestFinishedListener(this);
		if (StringUtil.isNetworkConnected(getActivity())) {
			mSales = mRequestManager.salesPromotion();
		} else {
			// Nothing is retried. setData runs only when the view is first built, so the page
			// stays blank for the rest of this fragment's life.
			ToastUtil.showErrorNetToast(getActivity());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_sale_share:
			showShare();
			break;
		}
	}

	// Shares the fixed promotion URL, as SalesActivity does.
	private void showShare() {
		ShareSDK.initSDK(getActivity());
		OnekeyShare oks = new OnekeyShare();
		oks.setNotification(R.drawable.ic_launcher, getString(R.string.app_name));
		oks.setTitle("车友助手");
		oks.setTitleUrl(SALE_URL);
		oks.setText("车友助手");
		oks.setUrl(SALE_URL);
		oks.setViewToShare(wv_sales);
		oks.show(getActivity());
	}

	@Override
	public void onRequestFinished(int requestId, int resultCode, Bundle payload) {
		// The error branch does not check requestId, so failed requests from other screens also
		// raise a toast here while this fragment is registered.
		if (resultCode == WorkerService.ERROR_CODE) {
			if (payload != null) {
				int errorType = payload.getInt(WorkerService.EXTRA_ERROR, -1);
				NetworkErrorLog.networkErrorOperate(getActivity(), errorType);
			} else {
				Toast.makeText(getActivity(), "服务器出错！", Toast.LENGTH_SHORT).show();
			}
		} else if (mSales == requestId) {
			// Loading the address starts the page, which shows the loading dialog through
			// onPageStarted.
			wv_sales.loadUrl(payload.getString(SalesPromotionResponseBean.URL));
		}
	}

	@Override
	public void onDestroy() {
		// Removed in onDestroy rather than onDestroyView because the view is kept for the
		// fragment's whole life. Otherwise the manager would go on calling this fragment.
		mRequestManager.removeOnRequestFinishedListener(this);
		super.onDestroy();
	}
}
