/*
 * A title-less dialog with two buttons: one dismisses it, the other opens the GPS settings page
 * through GPSUtil and then dismisses. onCreate sets the layout, then init finds the buttons and
 * setlisteners registers this dialog as their click handler, in that order because the listeners
 * need the looked-up buttons.
 */
package com.evrovik.ybtteck.myView;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;

import com.evrovik.ybtteck.R;
import com.evrovik.ybtteck.util.GPSUtil;

public class GPSDialog extends Dialog implements OnClickListener{

	private Button bt_cancle;
	private Button bt_open;
	Context context;
	
	public GPSDialog(Context context) {
		
		super(context);
		this.context = context;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//设置窗口特征，去除dialog的标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		//设置窗口布局
		setContentView(R.layout.gps_dialog);
		// init runs after setContentView because findViewById searches the content just set.
		init();
		setlisteners();
	}

	
	

	/**
	 * 初始化监听
	 */
	private void setlisteners() {
		bt_cancle.setOnClickListener(this);
		bt_open.setOnClickListener(this);
		
	}

	/**
	 * 实例化控件
	 */
	private void init() {
		bt_cancle = (Button) findViewById(R.id.bt_gpsdialog_cancle);
		bt_open = (Button) findViewById(R.id.bt_gpsdialog_open);
		
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_gpsdialog_cancle:
			GPSDialog.this.dismiss();
			break;
			
		case R.id.bt_gpsdialog_open:
			GPSUtil.openGPSPage(context);
			GPSDialog.this.dismiss();
			break;

		default:
			break;
		}
	}
}
