/*
 * A back button that finishes its host Activity when its inner layout is clicked.
 */
package com.evrovik.ybtteck.myView;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;

import com.evrovik.ybtteck.R;

public class MyBackButton extends RelativeLayout implements OnClickListener {

	RelativeLayout rl;
	Activity context;

	public MyBackButton(Context context) {
		super(context);
	}

	public MyBackButton(Context context, AttributeSet attrs) {
		super(context, attrs);

		// 获得layout Inflater
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Only this constructor inflates back_button into this view and wires the click; the
		// single-argument one leaves the view empty.
		inflater.inflate(R.layout.back_button, this);
		rl = (RelativeLayout) findViewById(R.id.rl_myBack);
		rl.setOnClickListener(this);
		// The cast requires the view to be created with an Activity context.
		this.context = (Activity) context;
	}

	public void onClick(View v) {
		context.finish();

	}
}
