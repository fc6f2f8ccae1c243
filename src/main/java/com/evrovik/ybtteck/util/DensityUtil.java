/*
 * Converts dp to pixels with the screen density: 10 dp at density 3.0 gives 30 px.
 */
package com.evrovik.ybtteck.util;

import android.content.Context;

public class DensityUtil {

	/**
	 * dp 转 px, rounded to the nearest pixel.
	 */
	public static int dip2px(Context context, float dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
