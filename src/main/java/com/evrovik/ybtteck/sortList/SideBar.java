/*
 * Draws 26 letters in equal horizontal bands that fill the view's height. Touch y positions are
 * mapped back to those bands. choose holds the band under the finger: onTouchEvent updates it and
 * calls the listener, and onDraw colours that letter differently. Lifting or cancelling the touch
 * clears the highlight.
 */
package com.evrovik.ybtteck.sortList;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * 右侧字母索引栏
 * The letters A to Z from top to bottom. Touching or dragging over a letter tells the listener
 * that letter, once each time the touched letter changes.
 */
public class SideBar extends View {

	private static final String[] LETTERS = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J",
			"K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };

	private OnTouchingLetterChangedListener listener;
	private Paint paint;
	// Index of the letter under the finger, -1 when not touched
	private int choose = -1;

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
				getResources().getDisplayMetrics()));
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Each letter gets an equal share of the height: a 520 px view gives 20 px bands.
		float letterHeight = (float) getHeight() / LETTERS.length;
		// ascent is negative, so this moves the baseline down by half the text height and centres
		// each letter in its band.
		float textOffset = -(paint.ascent() + paint.descent()) / 2;
		for (int i = 0; i < LETTERS.length; i++) {
			paint.setColor(i == choose ? Color.parseColor("#00a0e9") : Color.parseColor("#666666"));
			canvas.drawText(LETTERS[i], getWidth() / 2f, letterHeight * i + letterHeight / 2 + textOffset, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			// Scales y to a band: at height 520, y = 250 gives 250 / 520 * 26 = 12.5, which
			// truncates to 12, the letter M.
			int index = (int) (event.getY() / getHeight() * LETTERS.length);
			// A drag above or below the view gives an index outside 0 to 25 and is ignored. The
			// same letter is not reported twice in a row.
			if (index != choose && index >= 0 && index < LETTERS.length) {
				choose = index;
				if (listener != null) {
					listener.onTouchingLetterChanged(LETTERS[index]);
				}
				invalidate();
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			choose = -1;
			invalidate();
			break;
		}
		// Always true, so the view keeps getting MOVE and UP events after DOWN.
		return true;
	}

	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(String s);
	}
}
