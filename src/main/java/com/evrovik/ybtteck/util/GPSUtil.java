/*
 * Opens the system location settings screen from any Context.
 */
package com.evrovik.ybtteck.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

public class GPSUtil {

	/**
	 * 打开系统的定位设置页面. Outside an activity the page starts in a new task.
	 */
	public static void openGPSPage(Context context) {
		Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
		if (!(context instanceof Activity)) {
			// Android will not start an activity from a non-activity context unless the intent
			// asks for a new task.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}
}
