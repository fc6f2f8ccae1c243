/*
 * Turns a failed request's error type into a toast, so every screen shows the same message for
 * network failures and for server failures.
 */
package com.evrovik.ybtteck.log;

import android.content.Context;

import com.evrovik.ybtteck.service.WorkerService;
import com.evrovik.ybtteck.util.ToastUtil;

/**
 * 网络请求失败时的提示
 */
public class NetworkErrorLog {

	/**
	 * errorType is the request's WorkerService.EXTRA_ERROR value: 1 for a connection
	 * failure gets the network toast; 2 (data) and -1 (absent) get the server-error toast.
	 */
	public static void networkErrorOperate(Context context, int errorType) {
		if (errorType == WorkerService.ERROR_TYPE_CONNEXION) {
			ToastUtil.showErrorNetToast(context);
		} else {
			ToastUtil.showToast(context, "服务器出错！");
		}
	}
}
