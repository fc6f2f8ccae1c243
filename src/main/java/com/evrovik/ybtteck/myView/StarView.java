/*
 * Lays out five equal ImageViews in a horizontal row. setNumber switches each of them between a
 * filled and an empty star drawable according to its position.
 */
package com.evrovik.ybtteck.myView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evrovik.ybtteck.R;

/**
 * 评价星级
 * A row of five stars: setNumber(n) fills the first n and leaves the rest empty.
 */
public class StarView extends LinearLayout {

	private ImageView[] stars = new ImageView[5];

	public StarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		// Each star is 12 dp square, rounded to pixels, with a quarter of that as right margin: 24
		// px and 6 px at density 2.0.
		int size = (int) (12 * getResources().getDisplayMetrics().density + 0.5f);
		for (int i = 0; i < stars.length; i++) {
			stars[i] = new ImageView(context);
			LayoutParams params = new LayoutParams(size, size);
			params.rightMargin = size / 4;
			addView(stars[i], params);
		}
		// Starts with all stars empty, so no ImageView is left without an image.
		setNumber(0);
	}

	/**
	 * A number below 0 shows no filled star, one above 5 shows five.
	 */
	public void setNumber(int number) {
		for (int i = 0; i < stars.length; i++) {
			stars[i].setImageResource(i < number ? R.drawable.btn_star2x : R.drawable.btn_star_null2x);
		}
	}
}
