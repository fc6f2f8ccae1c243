/*
 * Lets the user build a tire size from three wheels (width, flatness ratio, rim diameter) and
 * hands it back to the calling screen. onCreate runs initView, setData and setListeners in that
 * order: setData fills the wheels from the DataUtil arrays and loads any TireModel passed in as
 * the "tire" extra, and the listeners then write each wheel's array value into that same shared
 * model. Every wheel change refreshes the size text. The commit button returns the model as a
 * RESULT_OK result only when all three sizes are non-zero.
 */
package com.evrovik.ybtteck.activity.tire;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soltevel.ArrayWheelAdapter;
import com.soltevel.OnWheelChangedListener;
import com.soltevel.WheelView;
import com.evrovik.ybtteck.R;
import com.evrovik.ybtteck.model.TireModel;
import com.evrovik.ybtteck.util.DataUtil;
import com.evrovik.ybtteck.util.ToastUtil;

//车轮型号页面
public class TireChoseActivity extends Activity implements OnClickListener {
	/**
	 * Tracks whether the wheel panel is shown; it starts false, so the first tap on rl1 makes the
	 * panel visible.
	 */
	private boolean isShow;
	private ImageView left;
	private TextView middle, right;
	private WheelView wv1, wv2, wv3;
	private LinearLayout ll_wv;
	private Button bt_tire_commit;
	private TextView tv_tire_xinghao;
	private RelativeLayout rl1;
	/**
	 * Shared model edited by the three wheel listeners and returned on commit; setData guarantees
	 * it is non-null once onCreate finishes.
	 */
	private TireModel tire;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_tire);
		initView();
		setData();
		setListeners();
	}
	private void setListeners() {
		left.setOnClickListener(this);
		bt_tire_commit.setOnClickListener(this);
		ll_wv.setOnClickListener(this);
		rl1.setOnClickListener(this);
		wv1.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// newValue is the wheel's item index, so it maps straight into the array the
				// adapter was built from.
				int value = DataUtil.tireTM[newValue];
				tire.setTireWide(value);
				// Filling the other unset sizes before refreshing means the text never shows a 0
				// for a wheel the user has not touched.
				takeShownValues();
				setTire();
			}
		});
		wv2.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				int value = DataUtil.tireBP[newValue];
				tire.setTireFlat(value);
				takeShownValues();
				setTire();
			}
		});
		wv3.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				int value = DataUtil.tireZJ[newValue];
				tire.setTireDiameter(value);
				takeShownValues();
				setTire();
			}
		});
	}
	/** Once a wheel moves, a size not chosen yet (0) takes the value its wheel shows. */
	private void takeShownValues() {
		if (tire.getTireWide() == 0) {
			tire.setTireWide(DataUtil.tireTM[wv1.getCurrentItem()]);
		}
		if (tire.getTireFlat() == 0) {
			tire.setTireFlat(DataUtil.tireBP[wv2.getCurrentItem()]);
		}
		if (tire.getTireDiameter() == 0) {
			tire.setTireDiameter(DataUtil.tireZJ[wv3.getCurrentItem()]);
		}
	}
	private void setTire() {
		if (tire!=null) {
			// Builds text such as "205/55/R16" from width 205, flatness 55 and diameter 16.
			tv_tire_xinghao.setText(tire.getTireWide()+"/"+tire.getTireFlat()+"/"+"R"+tire.getTireDiameter());
		}
	}
	private void setData() {
		middle.setText("轮胎规格");
		right.setVisibility(View.GONE);
		wv1.setAdapter(new ArrayWheelAdapter<Integer>(DataUtil.tireTM));
		wv2.setAdapter(new ArrayWheelAdapter<Integer>(DataUtil.tireBP));
		wv3.setAdapter(new ArrayWheelAdapter<Integer>(DataUtil.tireZJ));
		// Wheel listeners are attached only later in setListeners, so the setCurrentItem calls
		// below run with no changing listener on the wheels yet.
		if (getIntent().getSerializableExtra("tire")!=null) {
			tire = (TireModel) getIntent().getSerializableExtra("tire");
		}
		if (tire != null) {
			// No break: with duplicate entries the last matching index wins, and a size missing
			// from the array leaves the wheel at its current item.
			for (int i = 0; i < DataUtil.tireTM.length; i++) {
				if (DataUtil.tireTM[i] == tire.getTireWide()) {
					wv1.setCurrentItem(i);
				}
			}
			for (int i = 0; i < DataUtil.tireBP.length; i++) {
				if (DataUtil.tireBP[i] == tire.getTireFlat()) {
					wv2.setCurrentItem(i);
				}
			}
			for (int i = 0; i < DataUtil.tireZJ.length; i++) {
				if (DataUtil.tireZJ[i] == tire.getTireDiameter()) {
					wv3.setCurrentItem(i);
				}
			}
			setTire();
		}else {
			// Nothing was passed in, so a new model is used; the commit check treats any size
			// still 0 as not chosen.
			tire = new TireModel();
		}
	}
	private void initView() {
		left = (ImageView) findViewById(R.id.title_iv);
		middle = (TextView) findViewById(R.id.title_middle);
		right = (TextView) findViewById(R.id.title_right);
		wv1 = (WheelView) findViewById(R.id.wv1);
		wv1.setVisibleItems(5);
		wv2 = (WheelView) findViewById(R.id.wv2);
		wv3 = (WheelView) findViewById(R.id.wv3);
		tv_tire_xinghao = (TextView) findViewById(R.id.tv_tire_xinghao);
		bt_tire_commit = (Button) findViewById(R.id.bt_tire_commit);
		ll_wv = (LinearLayout) findViewById(R.id.ll_wv);
		rl1 = (RelativeLayout) findViewById(R.id.rl1);
	}
	private void showWV() {
		if (!isShow) {
			isShow = true;
			ll_wv.setVisibility(View.VISIBLE);
		} else {
			isShow = false;
			ll_wv.setVisibility(View.GONE);
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl1:
			showWV();
			break;
		case R.id.bt_tire_commit:
			// All three sizes must be non-zero, because an untouched size stays 0 until some wheel
			// moves.
			if (tire!=null&&tire.getTireDiameter()!=0&&tire.getTireFlat()!=0&&tire.getTireWide()!=0) {
				Intent i = new Intent();
				i.putExtra("tire", tire);
				setResult(RESULT_OK, i);
				finish();
			}else {
				ToastUtil.showToast(getApplicationContext(), "请正确选择轮胎型号");
			}
			break;
		case R.id.title_iv:
			// Closes without calling setResult, so the caller gets no tire back.
			finish();
			break;
		}
	}
}
