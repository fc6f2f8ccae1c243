/*
 * Offers a single button that starts a phone call to a fixed number. The call uses ACTION_CALL,
 * which dials directly instead of opening the dialer.
 */
package com.evrovik.ybtteck.activity.common;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.evrovik.ybtteck.R;

/**
 * ClassName: NetExceptionActivity
 * PackageName: com.evrovik.ybtteck.activity.common
 */
public class NetExceptionActivity extends Activity implements View.OnClickListener{

	Button bt_net_call;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_netexception);
		init();
		setListeners();
	}

	private void setListeners() {
		bt_net_call.setOnClickListener(this);
		
	}

	private void init() {
		// The view is looked up in init, which must run before setListeners attaches the click
		// handler.
		bt_net_call = (Button) findViewById(R.id.bt_net_call);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_net_call:

			Intent intent = new Intent();
			
			intent.setAction(Intent.ACTION_CALL);
			
			// Builds a tel: URI from the fixed number.
			intent.setData(Uri.parse("tel:"+"4000123456"));
			
			// ACTION_CALL needs the CALL_PHONE permission, and without it startActivity throws a
			// SecurityException.
			startActivity(intent);
			
			break;

		default:
			break;
		}
		
	}

}
