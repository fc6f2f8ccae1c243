/*
 * Shows a seven-character plate number split across separate text views from an inflated layout.
 * The constructors store context and attributes, then init inflates the layout, looks up the views
 * and passes the XML carNumber_text attribute through setNumber; later callers use setNumber and
 * getNumber, which share the number field.
 */
package com.evrovik.ybtteck.myView;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrovik.ybtteck.R;
import com.evrovik.ybtteck.util.StringUtil;

public class CarNumberView extends RelativeLayout{

	private String TAG = "com.evrovik.ybtteck.myView.CarNumberView";
	AttributeSet attrs;
	LayoutInflater inflater;
	Context context;
	TextView tv1,tv2,tv3,tv4,tv5,tv6,tv7,tv8;
	String number;
	
	
	public CarNumberView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.attrs = attrs;
		this.context = context;
		init();
	}

	public CarNumberView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CarNumberView(Context context) {
		this(context, null);
	}
	
	private void init() {
		inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.layout_carnumber, null);
		addView(view);
		tv1 = (TextView) findViewById(R.id.tv1);
		tv2 = (TextView) findViewById(R.id.tv2);
		tv3 = (TextView) findViewById(R.id.tv3);
		tv4 = (TextView) findViewById(R.id.tv4);
		tv5 = (TextView) findViewById(R.id.tv5);
		tv6 = (TextView) findViewById(R.id.tv6);
		tv7 = (TextView) findViewById(R.id.tv7);
		tv8 = (TextView) findViewById(R.id.tv8);
		
		//获得配置好的属性
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.carNumber_view);
		// The raw attribute is kept in number even if setNumber rejects it, so getNumber checks
		// the length again.
		number = typedArray.getString(R.styleable.carNumber_view_carNumber_text);
		//释放资源
		typedArray.recycle();
		Log.i(TAG, "view默认的number:"+number);
		setNumber(number);
	}

	public void setNumber(String number) {
		if (!StringUtil.isEmpty(number)) {
			String num = number.trim();
			num = num.replace(" ", "");
			// Trimming and removing spaces turns a value like " AB 12345 " into "AB12345", which
			// passes this check; any other length is ignored and the earlier number and texts
			// stay.
			if (num.length() == 7) {
				this.number = num;
				// Characters go to tv1, tv2 and tv4 to tv8; tv3 is never written here.
				tv1.setText(num.substring(0, 1));
				tv2.setText(num.substring(1, 2));
				tv4.setText(num.substring(2, 3));
				tv5.setText(num.substring(3, 4));
				tv6.setText(num.substring(4, 5));
				tv7.setText(num.substring(5, 6));
				tv8.setText(num.substring(6, 7));
			}
		}
	}
	
	public String getNumber() {
		if (!StringUtil.isEmpty(number) && number.length() == 7 && !"京000000".equals(number)) {
			return number;
		}else {
			return "";
		}
	}
	

}
