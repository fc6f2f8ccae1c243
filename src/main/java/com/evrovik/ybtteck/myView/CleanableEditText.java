/*
 * Wraps a single-line EditText and a small clear icon in a FrameLayout, with the icon laid over
 * the field's right edge. The field's right padding is widened by the icon size so that typed text
 * does not run under the icon. Focus changes and text changes both call showClean, the one place
 * that decides the icon's visibility. The public setters and listener hooks all forward to the
 * inner EditText.
 */
package com.evrovik.ybtteck.myView;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.evrovik.ybtteck.R;

/**
 * 带清除按钮的输入框
 * An EditText with a clear button at its right end. The button shows while the field has focus
 * and text, and a tap on it empties the field. android:hint on the layout tag becomes the hint.
 */
public class CleanableEditText extends FrameLayout {

	private EditText et;
	private ImageView iv_clean;

	public CleanableEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 20 dp converted to pixels and rounded: at density 2.0 this is 40 px. It serves as the
		// icon's width and height and as the extra right padding.
		int size = (int) (20 * getResources().getDisplayMetrics().density + 0.5f);
		et = new EditText(context);
		et.setSingleLine();
		et.setPadding(et.getPaddingLeft(), et.getPaddingTop(), et.getPaddingRight() + size,
				et.getPaddingBottom());
		// Reads android:hint from the layout attributes. The TypedArray has to be recycled once
		// the value is taken.
		TypedArray typedArray = context.obtainStyledAttributes(attrs, new int[] { android.R.attr.hint });
		et.setHint(typedArray.getText(0));
		typedArray.recycle();
		addView(et, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		iv_clean = new ImageView(context);
		iv_clean.setImageResource(R.drawable.img_cancel);
		// Hidden at first, because the new field is empty and unfocused.
		iv_clean.setVisibility(View.GONE);
		LayoutParams params = new LayoutParams(size, size, Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		// Keeps the icon half its own size from the right edge: 20 px at density 2.0.
		params.rightMargin = size / 2;
		addView(iv_clean, params);

		iv_clean.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Emptying the text fires afterTextChanged, which hides the icon again.
				et.setText("");
			}
		});
		et.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				showClean();
			}
		});
		et.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				showClean();
			}
		});
	}

	private void showClean() {
		// Both tests are needed. Text in an unfocused field keeps the icon hidden, so the icon
		// appears only on the field being edited.
		iv_clean.setVisibility(et.hasFocus() && et.length() > 0 ? View.VISIBLE : View.GONE);
	}

	/**
	 * Null empties the field.
	 */
	public void setText(String text) {
		et.setText(text);
		// Puts the cursor after the last character of the new text.
		et.setSelection(et.length());
	}

	public void setHint(String hint) {
		et.setHint(hint);
	}

	/**
	 * At most length characters can be entered.
	 */
	public void setMaxLength(int length) {
		// Replaces any filters already set on the field instead of adding to them.
		et.setFilters(new InputFilter[] { new InputFilter.LengthFilter(length) });
	}

	/**
	 * Touches on the field go to the listener with the inner EditText as the view; returning
	 * false leaves the touch to the EditText.
	 */
	public void setEditTextTouchListener(EditTextTouchListener listener) {
		et.setOnTouchListener(listener);
	}

	/**
	 * The listener sees every change of the text: typing, setText and the clear button.
	 */
	public void addCleanableEditTextChangeListener(CleanableEditTextChangeListener listener) {
		// Adds rather than sets, so several listeners can be attached and the internal watcher
		// that toggles the icon stays in place.
		et.addTextChangedListener(listener);
	}

	public interface EditTextTouchListener extends OnTouchListener {
	}

	public interface CleanableEditTextChangeListener extends TextWatcher {
	}
}
