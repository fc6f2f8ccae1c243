/*
 * Static helpers: the province abbreviations used on car plates, a loose emptiness check for
 * strings and a check for an active network connection.
 */
package com.evrovik.ybtteck.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 字符串与网络状态工具类
 */
public class StringUtil {

	/**
	 * 车牌省份简称。Grid positions in the plate pickers are indexes into this array.
	 */
	public static String[] provinceShort = { "京", "津", "沪", "渝", "冀", "豫", "云", "辽", "黑", "湘",
			"皖", "鲁", "新", "苏", "浙", "赣", "鄂", "桂", "甘", "晋", "蒙", "陕", "吉", "闽", "贵", "粤",
			"青", "藏", "川", "宁", "琼" };

	/**
	 * Null, blank and the text "null" count as empty: factories read a JSON null with
	 * getString, which gives "null".
	 */
	public static boolean isEmpty(String s) {
		if (s == null) {
			return true;
		}
		// Trimming first means "  null " also counts as empty, while "nullable" does not.
		String t = s.trim();
		return t.length() == 0 || "null".equals(t);
	}

	/**
	 * 是否有可用的数据网络。Safe to call from any thread.
	 */
	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// getActiveNetworkInfo gives null when there is no default network, so null is tested
		// before isConnected.
		return info != null && info.isConnected();
	}
}
