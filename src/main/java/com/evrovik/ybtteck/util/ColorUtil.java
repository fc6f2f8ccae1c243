/*
 * Keeps a shared 20-value array laid out as the 4 by 5 rows of an Android colour matrix, one row
 * per output channel.
 */
package com.evrovik.ybtteck.util;

public class ColorUtil {

	/**
	 * Color matrix for a pressed view: red, green and blue scaled to 70%, alpha unchanged.
	 */
	public static final float[] SCROLL_DOWN = new float[] {
			0.7f, 0, 0, 0, 0,
			0, 0.7f, 0, 0, 0,
			0, 0, 0.7f, 0, 0,
			0, 0, 0, 1, 0 };
}
