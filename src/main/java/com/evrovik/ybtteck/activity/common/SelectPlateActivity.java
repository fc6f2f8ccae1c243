/*
 * Lets the user choose a province abbreviation from a grid and type the six remaining plate
 * characters. The result is returned as the "plate" and "number" extras. An incoming 7-character
 * "number" extra pre-fills the screen: its first character selects the grid cell and the rest
 * fills the text box, except that "000000" is shown as empty. Typed text is switched to upper case
 * as it changes, and the title's right button checks the input before returning it.
 */
package com.evrovik.ybtteck.activity.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrovik.ybtteck.R;
import com.evrovik.ybtteck.adapter.PlateAdapter;
import com.evrovik.ybtteck.util.StringUtil;
import com.evrovik.ybtteck.util.ToastUtil;

/**
 * 车辆号码选择界面
 */
public class SelectPlateActivity extends Activity implements OnClickListener {

	private GridView gv_selectplate;
	ImageView left;
	TextView middle;
	TextView right;
	EditText et_plate_carNum;
	PlateAdapter adapter;
	String plate;
	/**
	 * Holds the six characters after the abbreviation. It starts as "" so the "000000" check and
	 * setText work when no extra was passed.
	 */
	String number = "";
	private final String TAG = "com.evrovik.ybtteck.myView.SelectPlateActivity";

	public SelectPlateActivity() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_select_plate);

		init();

		setData();
		setListeners();

	}

	private void setData() {
		adapter = new PlateAdapter(this, StringUtil.provinceShort);
		gv_selectplate.setAdapter(adapter);
		middle.setText("车辆号");

		// This local hides the field of the same name, which is why the split result is written
		// through this.number.
		String number = getIntent().getStringExtra("number");
		Log.i(TAG, "得到的number:" + number);

		// Only a value of exactly 7 characters is split. For example, "K123456" gives plate "K"
		// and number "123456". Any other length leaves plate null and number as "".
		if (!StringUtil.isEmpty(number) && number.length() == 7) {
			plate = number.substring(0, 1);
			this.number = number.substring(1);
		}

		if ("000000".equals(this.number)) {
			et_plate_carNum.setText("");
		} else {

			et_plate_carNum.setText(this.number);
		}
		// getSelectPosition gives -1 when plate is empty or not in provinceShort.
		adapter.setSelect(getSelectPosition(plate));

	}


	@Override
	protected void onResume() {
		super.onResume();
	}

	private void setListeners() {

		gv_selectplate.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				plate = (String) adapter.getItem(position);
				TextView tv = (TextView) view.findViewById(R.id.tv_plateitem);
				// Earlier marks are cleared before the new position is marked. The tapped cell's
				// text view is also recoloured directly.
				adapter.restAll();
				adapter.setSelect(position);
				tv.setBackgroundResource(R.drawable.none_green_green);
				tv.setTextColor(Color.parseColor("#ffffff"));
			}
		});
		left.setOnClickListener(this);
		right.setOnClickListener(this);

		et_plate_carNum.addTextChangedListener(new TextWatcher() {
			CharSequence temp;

			@SuppressLint("DefaultLocale")
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				temp = s;

				// The watcher removes itself before calling setText, because setText would
				// otherwise call onTextChanged again without end. It then moves the cursor to the
				// end of the text and adds itself back.
				et_plate_carNum.removeTextChangedListener(this);

				// 文字全部转换成大写
				et_plate_carNum
						.setText(s.toString().toUpperCase());
				et_plate_carNum.setSelection(temp.toString()
						.length());

				et_plate_carNum.addTextChangedListener(this);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

	}



	private void init() {
		gv_selectplate = (GridView) findViewById(R.id.gv_selectplate);
		left = (ImageView) findViewById(R.id.title_iv);
		middle = (TextView) findViewById(R.id.title_middle);
		right = (TextView) findViewById(R.id.title_right);
		et_plate_carNum = (EditText) findViewById(R.id.et_plate_carNum);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_iv:
			finish();

			break;

		case R.id.title_right:
			// The value is trimmed, so leading or trailing spaces do not count toward the six
			// characters that checkCarNumber requires.
			number = et_plate_carNum.getText().toString().trim();
			// 检测车牌号格式是否正确
			if (checkCarNumber(plate, number) ) {

				Intent intent = new Intent();
				intent.putExtra("plate", plate);
				intent.putExtra("number", number);
				setResult(RESULT_OK, intent);
				finish();
			}
			break;
		default:
			break;
		}

	}

	/**
	 * Both values must pass: plate must be non-empty, and number must be exactly 6 characters
	 * long. Each failure shows its own toast and returns false, so the screen stays open.
	 */
	private boolean checkCarNumber(String plate, String number) {
		
		if (StringUtil.isEmpty(plate)) {
			ToastUtil.showToast(this, "您未选择归属地");
			return false;
		} else {
			if (StringUtil.isEmpty(number)||number.length()!=6) {
				ToastUtil.showToast(this, "车牌号输入不正确");
				return false;
			}
		}
		
		return true;
	}

	/**
	 * Linear search of StringUtil.provinceShort for an equal string. It returns the first matching
	 * index, or -1 when plate is empty or has no match.
	 */
	private int getSelectPosition(String plate) {
		int position = -1;
		if (!StringUtil.isEmpty(plate)) {
			for (int i = 0; i < StringUtil.provinceShort.length; i++) {
				String p = StringUtil.provinceShort[i];
				if (plate.equals(p)) {
					position = i;
					break;
				}
			}
		}

		return position;
	}

}
