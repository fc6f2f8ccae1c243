/*
 * Exposes a static display method taking an ImageView, an image path and a Context.
 */
package com.evrovik.ybtteck.util;

import android.content.Context;
import android.widget.ImageView;

/**
 * 描述：      bitmap处理相关类
 */
public class BitmapUtil {
	public static void display(ImageView imagview, String imagepath,
			Context context) {
	}
}
