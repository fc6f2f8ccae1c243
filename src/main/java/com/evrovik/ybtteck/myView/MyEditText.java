package com.evrovik.ybtteck.myView;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.View.OnFocusChangeListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class MyEditText extends EditText implements OnFocusChangeListener{

	//注册属性时使用的mode
	private int mMode;
	public static int MODE_UPTEXT_NUM = 1;
	InputMethodManager inputMethodManager;
	
	public MyEditText(Context context, AttributeSet attrs) {
		super(context,attrs);
		this.setOnFocusChangeListener(this);
		//输入的文本自动转为大写
		// mMode is still 0 here (setMode comes later), so the listener is always added and checks
		// the mode itself.
		this.addTextChangedListener(new MyTextChangedListener());
		//获取输入法管理器
		inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE); 
	}


	public void onFocusChange(View v, boolean hasFocus) {
		EditText et = (EditText) v;
		if(hasFocus)
		{
			
			// On focus the hint is moved into the tag and cleared. On blur it is restored from the
			// tag; a field without a hint keeps none.
			CharSequence temp = et.getHint();
			et.setTag(temp);
			et.setHint("");
			
			
		}
		else
		{
			CharSequence temp = (CharSequence) et.getTag();
			et.setHint(temp);
			
			
		}
		//切换键盘
		inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		
	}
	
	//设置模式
	public void setMode(int mode){
		this.mMode = mode;
	}
	
	class MyTextChangedListener implements TextWatcher{
		CharSequence temp;
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			temp = s;
			if(mMode == MODE_UPTEXT_NUM){
				// The listener is removed around setText so the upper-cased text does not fire
				// onTextChanged again and recurse. It is re-added afterwards.
				MyEditText.this.removeTextChangedListener(this);
				MyEditText.this.setText(s.toString().toUpperCase());
				//获取动态改变后文本的长度并设置光标的位置
				MyEditText.this.setSelection(s.toString().length());
				MyEditText.this.addTextChangedListener(this);
			}
		}

		@Override
		public void afterTextChanged(Editable s) {
			
		}
		
	}

}
