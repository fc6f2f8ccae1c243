/*
 * Builds a dialog with no title, the given theme and the given content layout. It then overrides
 * the window's width, height and gravity with the values passed in.
 */
package com.evrovik.ybtteck.myView;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.view.WindowManager;

/**
 * 通用对话框
 * Shows the given layout in a window of the given size and gravity. The size is handed to the
 * window as it is, so WindowManager.LayoutParams.WRAP_CONTENT / MATCH_PARENT may be passed.
 */
public class CommonDialog extends Dialog {

	public CommonDialog(Context context, int width, int height, int layout, int style, int gravity) {
		super(context, style);
		// Must come before setContentView; Android refuses window features requested after the
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(layout);
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.width = width;
		params.height = height;
		params.gravity = gravity;
		getWindow().setAttributes(params);
	}
}
