package com.evrovik.ybtteck.myView;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.evrovik.ybtteck.R;

/**
 * Frame animation that cycles through 24 drawable frames, decoding one frame per draw, so only one
 * frame bitmap is held between draws.
 */
public class NetLoadView extends View {
	Bitmap mBitmap;
	int frame = 0;
	Paint paint;
	int width;
	int height;
	BitmapFactory.Options options;
	int[] bmaps = new int[24];
	Bitmap[] bits = new Bitmap[24];
	Context context;

	public NetLoadView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		setData();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	/**
	 * Stores the frame resource ids and reads the frame size once from p01. All 24 frames are
	 * drawn as if they share that size.
	 */
	private void setData() {
		paint = new Paint();
		paint.setFlags(Paint.ANTI_ALIAS_FLAG);
		bmaps[0] = R.drawable.p01;
		bmaps[1] = R.drawable.p02;
		bmaps[2] = R.drawable.p03;
		bmaps[3] = R.drawable.p04;
		bmaps[4] = R.drawable.p05;
		bmaps[5] = R.drawable.p06;
		bmaps[6] = R.drawable.p07;
		bmaps[7] = R.drawable.p08;
		bmaps[8] = R.drawable.p09;
		bmaps[9] = R.drawable.p10;
		bmaps[10] = R.drawable.p11;
		bmaps[11] = R.drawable.p12;
		bmaps[12] = R.drawable.p13;
		bmaps[13] = R.drawable.p14;
		bmaps[14] = R.drawable.p15;
		bmaps[15] = R.drawable.p16;
		bmaps[16] = R.drawable.p17;
		bmaps[17] = R.drawable.p18;
		bmaps[18] = R.drawable.p19;
		bmaps[19] = R.drawable.p20;
		bmaps[20] = R.drawable.p21;
		bmaps[21] = R.drawable.p22;
		bmaps[22] = R.drawable.p23;
		bmaps[23] = R.drawable.p24;
		// Decode the first frame only to learn the frame size
		mBitmap = BitmapFactory.decodeResource(context.getResources(),
				bmaps[0]);
		width = mBitmap.getWidth();
		height = mBitmap.getHeight();
		if (mBitmap != null && !mBitmap.isRecycled()) {
			mBitmap.recycle();
			mBitmap = null;
		}
	}

	public NetLoadView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public NetLoadView(Context context) {
		this(context, null);
	}

	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Wraps the index so frames run 0 to 23 and then repeat.
		if (frame == bmaps.length) {
			frame = 0;
		}
		// The sample size is computed once, on the first draw, from the view size at that moment,
		// and later resizes keep it. For example, a 300 px frame in a 120 px view gives 300/120 =
		// 2, but 300/2 = 150 > 120, so 3, and the decoder only takes powers of two, so 4. A frame
		// no wider than the view is drawn at full size (1).
		if (options == null) {
			options = new BitmapFactory.Options();
			options.outHeight = getHeight();
			options.outWidth = getWidth();
			options.inSampleSize = width / options.outWidth >= 1 ? width
					/ options.outWidth : 1;
			if (width / options.inSampleSize > getWidth()) {
				options.inSampleSize++;
			}
			options.inSampleSize = Integer.highestOneBit(options.inSampleSize * 2 - 1);
		}

		mBitmap = BitmapFactory.decodeResource(context.getResources(),
				bmaps[frame], options);

		if (mBitmap != null) {
			// Centres the scaled frame. With a 300 px frame, sample size 4 and a 100 px view, the
			// offset is (100 - 75) / 2 = 12.
			canvas.drawBitmap(mBitmap,
					(getWidth() - width / options.inSampleSize) / 2,
					(getHeight() - height / options.inSampleSize) / 2, paint);
			if (!mBitmap.isRecycled()) {
				mBitmap.recycle();
			}
			mBitmap = null;
		}
		frame++;
		// Draws one frame every 200 ms, so a full 24-frame cycle takes about 4.8 s.
		postInvalidateDelayed(200);
	}
}
