/*
 * Shows a single on/off switch image that flips between its on and off drawables each time its row
 * is tapped. The state lives only in the cuxiaoTixing field, which starts false on every creation,
 * because nothing here loads or saves it.
 */
package com.evrovik.ybtteck.activity.common;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evrovik.ybtteck.R;

public class SetMessageActivity extends Activity implements OnClickListener{
	ImageView iv_setmessage_cuxiao;
	LinearLayout ll_setmessage_cuxiao;
	boolean cuxiaoTixing;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_set_message);
		init();
		setListeners();
	}
	private void setListeners() {
		ll_setmessage_cuxiao.setOnClickListener(this);
	}
	/**
	 * The image is set from cuxiaoTixing before the row is found; the row must be found before
	 * setListeners runs.
	 */
	private void init() {
		iv_setmessage_cuxiao=(ImageView) findViewById(R.id.iv_setmessage_cuxiao);
		if(cuxiaoTixing){
			iv_setmessage_cuxiao.setImageResource(R.drawable.geren_shezhi_switchon);
		}else{
			iv_setmessage_cuxiao.setImageResource(R.drawable.geren_shezhi_switchoff);
		}
		ll_setmessage_cuxiao=(LinearLayout) findViewById(R.id.ll_setmessage_cuxiao);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_setmessage_cuxiao:
			if(cuxiaoTixing){
				cuxiaoTixing=false;
			}else{
				cuxiaoTixing=true;
			}
			break;
		}	
		// The image is redrawn after every click, so it always matches cuxiaoTixing.
		if(cuxiaoTixing){
			iv_setmessage_cuxiao.setImageResource(R.drawable.geren_shezhi_switchon);
		}else{
			iv_setmessage_cuxiao.setImageResource(R.drawable.geren_shezhi_switchoff);
		}
	}
	
}
