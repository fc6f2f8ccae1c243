/*
 * Keeps process-wide static data shared between screens, including three fixed ascending integer
 * lists, plus helpers that play an animation or switch a view's visibility.
 */
package com.evrovik.ybtteck.util;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.evrovik.ybtteck.model.CityModel;
import com.evrovik.ybtteck.model.LimitModel;
import com.evrovik.ybtteck.model.WeatherModel;

import java.util.ArrayList;
import java.util.List;

/**  
 * 数据util类
 */
public class DataUtil {
	public static LimitModel limit;
	public static WeatherModel weather;

	/**
	 * 145 to 335 in steps of 10, twenty values.
	 */
	public static Integer[] tireTM = { 145, 155, 165, 175, 185, 195, 205, 215,225, 235, 245, 255, 265, 275, 285, 295, 305, 315, 325, 335 };
	/**
	 * 25 to 85 in steps of 5, thirteen values.
	 */
	public static Integer[] tireBP = { 25, 30, 35, 40, 45, 50, 55, 60, 65, 70,75, 80, 85 };
	/**
	 * 12 to 23 in steps of 1, twelve values.
	 */
	public static Integer[] tireZJ = { 12, 13, 14, 15, 16, 17, 18, 19, 20, 21,22, 23 };

	public static CityModel cityModel = new CityModel();
	

	public static List<Object> wList = new ArrayList<Object>();


	/**
	 * 加载指定动画资源并在视图上播放
	 */
	public static void startAnimation(Context context, int id, View animView) {
		Animation animation = AnimationUtils.loadAnimation(context, id);
		animView.startAnimation(animation);
	}

	/**
	 * 将隐藏的视图设为可见
	 * @param context
	 */
	public static void startShowAnimation(Context context, View animView) {
		// No animation plays; a GONE or INVISIBLE view just becomes VISIBLE, and a visible one is
		// left alone.
		if (View.GONE == animView.getVisibility()
				|| View.INVISIBLE == animView.getVisibility()) {
			animView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 将可见的视图设为GONE
	 * @param context
	 */
	public static void startGoneAnimation(Context context, View animView) {
		// Only a VISIBLE view changes; an INVISIBLE one stays INVISIBLE.
		if (View.VISIBLE == animView.getVisibility()) {
			animView.setVisibility(View.GONE);
		}
	}
}
