/*
 * Static store for the logged-in user and the current order. Phone and token live in a private
 * SharedPreferences file and are written with apply, which saves in the background. The order
 * lives in FinalDb and is cleared before every save, so at most one is kept. The public boolean
 * flags are plain static fields shared by every screen in the process and are lost when the
 * process ends.
 */
package com.evrovik.ybtteck.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.evrovik.ybtteck.afinal.FinalDb;
import com.evrovik.ybtteck.model.OrderModel;

/**
 * The logged-in user (phone and push token in the "user_info" preferences), the current rescue
 * order (row 1 of OrderModel in FinalDb, where MyWaitCircle reads it) and flags shared between
 * screens.
 */
public class UserUtil {

	private static final String PREFS = "user_info";
	private static final String PHONE = "phone";
	private static final String TOKEN = "token";

	/** 登录成功，回到发起登录的页面时使用 */
	public static boolean isLogFin;
	/** 服务器上有新版本 */
	public static boolean isNew;
	/** CarListActivity 用于选择车辆 */
	public static boolean isChoseCar;
	/** 用户只剩一辆车，不能删除 */
	public static boolean isLastCar;
	/** 打开过车辆列表，救援卡需要重新获取 */
	public static boolean isCarList;

	private static SharedPreferences prefs(Context c) {
		return c.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	/**
	 * Saves the logged-in user. The first two values are always empty and not kept.
	 */
	public static void saveUserinfo(Context c, String a, String b, String phone, String token) {
		// One edit writes both values, so phone and token always change together.
		prefs(c).edit().putString(PHONE, phone).putString(TOKEN, token).apply();
	}

	public static String getPhone(Context c) {
		// Gives an empty string when nothing is saved, which isLogin treats as logged out.
		return prefs(c).getString(PHONE, "");
	}

	public static String getToken(Context c) {
		return prefs(c).getString(TOKEN, "");
	}

	/** Logged in while both a phone and a token are saved. */
	public static boolean isLogin(Context c) {
		return !TextUtils.isEmpty(getPhone(c)) && !TextUtils.isEmpty(getToken(c));
	}

	public static void userLogout(Context c) {
		// Removes only phone and token; the first-run flags and the saved order stay.
		prefs(c).edit().remove(PHONE).remove(TOKEN).apply();
	}

	public static void saveIsFirst(Context c, boolean isFirst) {
		prefs(c).edit().putBoolean("isFirst", isFirst).apply();
	}

	public static void saveIsFirstAddVehicle(Context c, boolean isFirst) {
		prefs(c).edit().putBoolean("isFirstAddVehicle", isFirst).apply();
	}

	/**
	 * Replaces the saved order, so it is always row 1. A null order only clears it.
	 */
	public static void saveOrder(Context c, OrderModel order) {
		FinalDb db = FinalDb.create(c);
		// Deleting every row first leaves at most one order in the table.
		db.deleteAll(OrderModel.class);
		if (order != null) {
			db.save(order);
		}
	}

	/** The saved order, or null. */
	public static OrderModel getOrder(Context c) {
		// Looks up id 1 only and gives null when no row has that id.
		return FinalDb.create(c).findById(1, OrderModel.class);
	}
}
