/*
 * Stores an Activity with either a NetDialog or a message, a title and two Intents for the
 * positive and negative choices, and builds preconfigured ProgressDialogs through a static
 * factory.
 */
package com.evrovik.ybtteck.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evrovik.ybtteck.myView.NetDialog;

/**  
 * Dialog操作相关类
 */
public class DialogUtil {

	private Activity context;
	String message;	//消息内容
	String title;		// 消息标题
	Intent positiveIntent;	//点击确定后跳转至的页面
	Intent negativeIntent;	//点击取消后跳转至的页面
	String color;
	PopupWindow popupWindow;
	LinearLayout layout;
	TextView textView;
	private NetDialog myDialog;

	public DialogUtil(Activity context,NetDialog myDialog){
		this.context = context;
		this.myDialog = myDialog;
	}
	/**
	 * 自定义dialog
	 */
	public DialogUtil(Activity context,
			String msg, String title,Intent intentYes,Intent intentNo) {
		this.context = context;
		this.message = msg;
		this.title = title;
		this.positiveIntent = intentYes;
		this.negativeIntent = intentNo;
	}

	/**
	 * 创建进度条
	 */
	public static ProgressDialog createProgressBar(Context mContext) {
		// The dialog is indeterminate and can be dismissed with back but not by touching outside;
		// it is returned unshown, so the caller must call show().
		ProgressDialog mProgressDialog = new ProgressDialog(mContext);
		mProgressDialog.setCancelable(true);
		mProgressDialog.setCanceledOnTouchOutside(false);
		mProgressDialog.setIndeterminate(true);
		return mProgressDialog;
	}
}
