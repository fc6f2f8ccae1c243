/*
 * Builds a dialog with no title, the given theme and the given layout. It converts the requested
 * size from dp to pixels and centres the window on screen.
 */
package com.evrovik.ybtteck.myView;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

/**
 * 网络请求时显示的加载框
 * A centred box of width x height dp holding the given layout. Callers build it on their activity,
 * so that it shows in that activity's window.
 */
public class NetDialog extends Dialog {

	public NetDialog(Context context, int width, int height, int layout, int style) {
		super(context, style);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(layout);
		float density = context.getResources().getDisplayMetrics().density;
		WindowManager.LayoutParams params = getWindow().getAttributes();
		// dp to px, rounded to the nearest pixel: 100 dp at density 1.5 gives (int) 150.5 = 150
		// px.
		params.width = (int) (width * density + 0.5f);
		params.height = (int) (height * density + 0.5f);
		params.gravity = Gravity.CENTER;
		getWindow().setAttributes(params);
	}
}
