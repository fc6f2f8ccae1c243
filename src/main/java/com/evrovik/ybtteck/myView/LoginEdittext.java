/*
 * A compound input field of a left icon, an EditText and a divider view inflated from one layout,
 * configured once from XML attributes. init reads the icon, divider visibility, background, hint
 * and an integer model that picks the input type and length limit. Callers then read the trimmed
 * text with getText, set it with setText, or reach the EditText directly.
 */
package com.evrovik.ybtteck.myView;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrovik.ybtteck.R;

public class LoginEdittext extends RelativeLayout {

	private String TAG = "com.evrovik.ybtteck.myView.LoginEdittext";
	AttributeSet attrs;
	LayoutInflater inflater;
	Context context;
	ImageView iv;
	EditText et;
	TextView tv2;
	OnLoginEdittextTouchListener listener;

	public LoginEdittext(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.attrs = attrs;
		this.context = context;
		init();
	}

	public LoginEdittext(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public LoginEdittext(Context context) {
		this(context, null);
	}

	public EditText getChildEditText() {
		return et;
	}

	public String getText() {
		// Trimmed, so surrounding spaces never reach callers.
		return et.getText().toString().trim();
	}

	public void setText(String s) {
		et.setText(s);
	}

	private void init() {
		inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.layout_edittext_login, null);
		addView(view);
		iv = (ImageView) findViewById(R.id.iv1);
		et = (EditText) findViewById(R.id.et1);
		tv2 = (TextView) findViewById(R.id.tv2);

		// 获得配置好的属性
		TypedArray typedArray = context.obtainStyledAttributes(attrs,
				R.styleable.editText_login);
		// Defaults when attributes are missing: the password icon, no divider, no background,
		// model 2.
		int imageLeft = typedArray.getResourceId(R.styleable.editText_login_login_leftImage,
				R.drawable.icon_password2x);
		boolean isDivider = typedArray.getBoolean(R.styleable.editText_login_login_isDivider, false);
		int backGround = typedArray.getResourceId(R.styleable.editText_login_login_background, 0);
		String middleHint = typedArray.getString(R.styleable.editText_login_login_middleHint);
		int model = typedArray.getInt(R.styleable.editText_login_login_model, 2);

		// 释放资源
		typedArray.recycle();

		iv.setImageResource(imageLeft);
		if (isDivider) {
			tv2.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE still reserves the divider's space in the layout.
			tv2.setVisibility(View.INVISIBLE);
		}
		// A background id of 0 means none was given, so the inflated view keeps its own.
		if (backGround != 0) {
			view.setBackgroundResource(backGround);
		}
		et.setHint(middleHint);

		Log.i(TAG, model + "");
		// model picks the input: 0 plain text, 1 text password, 2 phone digits capped at 11
		// characters, 3 numeric password capped at 6; any other value keeps the layout's input
		// type.
		if (model == 0) {
			et.setInputType(InputType.TYPE_CLASS_TEXT);
		} else if (model == 1) {
			et.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		} else if (model == 2) {
			et.setInputType(InputType.TYPE_CLASS_PHONE);
			// setFilters replaces any filters the EditText had, so the length cap is the only
			// filter.
			et.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
		} else if (model == 3) {
			//设置数字密码模式
			et.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
			et.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
		}
		
		et.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}

			public void afterTextChanged(Editable s) {
			}
		});
		
	}

	/**
	 * 设置点击监听器
	 * @param listener
	 */
	public void setOnLoginEdittextTouchListener(
			OnLoginEdittextTouchListener listener) {
		this.listener = listener;
	}

	public interface OnLoginEdittextTouchListener {
		public void onLoginEdittextTouchListener();
	}

}
