/*
 * Shows short toasts through one static Toast, so a new message replaces the one on screen rather
 * than queueing behind it.
 */
package com.evrovik.ybtteck.util;

import android.content.Context;
import android.widget.Toast;

import com.evrovik.ybtteck.R;

/**  
 * Toast相关类，用于显示提示信息。
 */
public class ToastUtil {
	static Toast toast = null;
	
	/**
	 * 显示网络错误提示
	 */
	public static void showErrorNetToast(Context mContext){
		if (toast == null) {
			toast = Toast.makeText(mContext, R.string.net_error, Toast.LENGTH_SHORT);
		}else {
			// The toast is reused with new text, so it keeps the Context it was first created
			// with.
			toast.setText(R.string.net_error);
		}
		toast.show();
	}
	
	/**
	 * 目的：用以显示信息
	 */
	public static void showToast(Context mContext , String mes){
		if (toast == null) {
			toast = Toast.makeText(mContext, mes, Toast.LENGTH_SHORT);
		}else {
			// 取消上一个Toast后重新创建
			toast.cancel();
			toast = Toast.makeText(mContext, mes, Toast.LENGTH_SHORT);
		}
		toast.show();
	}
}
