/*
 * Shows province abbreviations in a grid, and a tap returns the chosen one at once as the "plate"
 * extra with RESULT_OK. The back layout closes the screen without setting a result.
 */
package com.evrovik.ybtteck.activity.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.evrovik.ybtteck.R;
import com.evrovik.ybtteck.adapter.PlateAdapter2;
import com.evrovik.ybtteck.util.StringUtil;

/**
 * 车辆号码选择界面
 */
public class SelectPlateActivity2 extends Activity implements OnClickListener{

	private LinearLayout ll_selectplate_back;
	private GridView gv_selectplate;
	
	PlateAdapter2 adapter;
	public SelectPlateActivity2() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_select_plate2);
		
		// init builds the adapter and setData attaches it to the grid, so init must run before
		// setData.
		init();
		
		setListeners();
		
		setData();
	}

	private void setData() {
		gv_selectplate.setAdapter(adapter);
		
	}
	private void setListeners() {
		ll_selectplate_back.setOnClickListener(this);
		gv_selectplate.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The item is the abbreviation string from StringUtil.provinceShort at the tapped
				// position.
				String plate=(String) adapter.getItem(position);
			    Intent intent=new Intent();
			    intent.putExtra("plate", plate);
			    setResult(RESULT_OK,intent);
			    finish();
				
			}
		});
	}

	private void init() {
		ll_selectplate_back=(LinearLayout) findViewById(R.id.ll_selectplate_back);
		gv_selectplate=(GridView) findViewById(R.id.gv_selectplate);
		adapter=new PlateAdapter2(this, StringUtil.provinceShort);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Finishing without setResult leaves the caller's result as RESULT_CANCELED, so no plate
		// is returned.
		case R.id.ll_selectplate_back:
			finish();
			break;

		default:
			break;
		}
		
	}

}
