/*
 * Declares how a View is given a loaded Bitmap, or a separate Bitmap when loading fails.
 */
package com.evrovik.ybtteck.bitmap.display;

import android.graphics.Bitmap;
import android.view.View;

import com.evrovik.ybtteck.config.BitmapDisplayConfig;

public interface Displayer {
	void loadCompletedisplay(View imageView, Bitmap bitmap,
			BitmapDisplayConfig config);

	void loadFailDisplay(View imageView, Bitmap resBitmap);
}
