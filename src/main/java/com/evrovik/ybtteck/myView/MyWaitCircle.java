/*
 * Draws a radar-style waiting animation: a circle image, a rotating light sector, an elapsed time
 * text and up to six car icons at random spots. The constructor loads the bitmaps and, through
 * createTimeCount, starts a thread that every second formats the wait as mm:ss, hands it to
 * mHandler, which stores it in timeT, raises the car count and lets setCarPosition append
 * positions for new cars. onDraw paints from timeT and carPosition and reschedules itself every 20
 * ms. The isSearching flag, cleared on detach and set on attach, ends both the redraw loop and the
 * timer thread.
 */
package com.evrovik.ybtteck.myView;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.evrovik.ybtteck.R;
import com.evrovik.ybtteck.afinal.FinalDb;
import com.evrovik.ybtteck.model.OrderModel;
import com.evrovik.ybtteck.util.StringUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

@SuppressLint("UseSparseArrays")
public class MyWaitCircle extends View {

	private String TAG = "com.evrovik.ybtteck.myView.MyWaitCircle";
	private Context context;
	// 最外层大圆图像
	private Bitmap maxCirBitmap;
	// 扇形渐变图像
	private Bitmap sectorBitmap;
	// 扇形偏移的角度
	private float offsetArgs;
	// 小车的图像
	private Bitmap carBitmap;
	// 小车的辆数
	private int carCount;
	// 计时的秒数，对3做除法得到小车的辆数
	private int carCountH;
	// 记录小车坐标的集合
	private List<Map<Integer, Integer>> carPosition;
	// 等待计时显示的字符串
	private String timeT;
	// 是否在搜索 (written on the main thread, read by the timer thread)
	private volatile boolean isSearching;
	// 存放显示时间的字符串
	private StringBuilder timeTB;
	// 创建订单后已等待的毫秒数
	private long timeStartL;
	FinalDb fDb;
	/**
	 * Created with the no-argument constructor, it delivers to the looper of the constructing
	 * thread, so timeT is written there rather than on the timer thread.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			timeT = (String) msg.obj;
		};
	};

	public MyWaitCircle(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		offsetArgs = 0;
		timeT = "";
		// The timer thread adds cars while onDraw reads them.
		carPosition = new CopyOnWriteArrayList<Map<Integer, Integer>>();
		isSearching = true;
		initBitmap();
		createTimeCount();
	}

	/**
	 * 设置车的位置的方法 将每一辆车的x,y坐标都记录在map中,并将map放入list集合中
	 */
	protected void setCarPosition() {

		// maxR is half of 16/17 of the circle image width; for a 340 px image that is 340*16/17/2
		// = 160, and minR = 40, so the ring radii are multiples of 40.
		int maxR = maxCirBitmap.getWidth() * 16 / 17 / 2;
		int minR = maxR / 4;
		// The larger bitmap side halved; it is subtracted from every ring radius below.
		int carHalfWidth;
		if (carBitmap.getWidth() > carBitmap.getHeight()) {
			carHalfWidth = carBitmap.getWidth() / 2;
		} else {
			carHalfWidth = carBitmap.getHeight() / 2;
		}
		// Starts at the current list size, so each call only adds positions for cars beyond those
		// already placed, and existing cars never move.
		for (int i = carPosition.size(); i < carCount; i++) {
			int lengthX;
			int randomX;
			int isAddX;
			// Car index picks a ring: cars 2 and 3 lie between radii 2*minR and 3*minR, cars 4 and
			// 5 between 3*minR and 4*minR, others between i*minR and (i+1)*minR, each radius less
			// carHalfWidth. With minR 40 and carHalfWidth 20, car 2 gets |x| below 100.
			if (i == 2 || i == 3) {
				lengthX = 3 * minR - carHalfWidth;
				randomX = new Random().nextInt(lengthX);
				isAddX = new Random().nextInt(10);
				// nextInt(10) > 5 holds for 6 to 9, so the sign stays positive with a 4 in 10
				// chance and flips otherwise.
				if (isAddX > 5) {
				} else {
					randomX = -randomX;
				}
			} else if (i == 4 || i == 5) {
				lengthX = 4 * minR - carHalfWidth;
				randomX = new Random().nextInt(lengthX);
				isAddX = new Random().nextInt(10);
				if (isAddX > 5) {
				} else {
					randomX = -randomX;
				}
			} else {
				lengthX = (i + 1) * minR - carHalfWidth;
				randomX = new Random().nextInt(lengthX);
				isAddX = new Random().nextInt(10);
				if (isAddX > 5) {
				} else {
					randomX = -randomX;
				}
			}

			// 确定x坐标后,再确定y坐标
			int randomY;
			int ylStart;
			int ylEnd;
			int ylDifference;
			// ylStart and ylEnd are the heights of the inner and outer ring circles at this x,
			// from sqrt(r*r - x*x); for example r = 100 and x = 60 gives ylEnd = 80.
			if (i == 2 || i == 3) {
				// 最小的Y坐标
				if (randomX < 2 * minR - carHalfWidth) {
					ylStart = (int) Math.sqrt((2 * minR - carHalfWidth)
							* (2 * minR - carHalfWidth) - randomX * randomX);
				} else {
					ylStart = 0;
				}
				// 最大的Y坐标
				ylEnd = (int) Math.sqrt((3 * minR - carHalfWidth)
						* (3 * minR - carHalfWidth) - randomX * randomX);
			} else if (i == 4 || i == 5) {
				// 最小的Y坐标
				if (randomX < 3 * minR - carHalfWidth) {
					ylStart = (int) Math.sqrt((3 * minR - carHalfWidth)
							* (3 * minR - carHalfWidth) - randomX * randomX);
				} else {
					ylStart = 0;
				}
				// 最大的Y坐标
				ylEnd = (int) Math.sqrt((4 * minR - carHalfWidth)
						* (4 * minR - carHalfWidth) - randomX * randomX);
			} else {
				// 最小的Y坐标
				if (randomX < i * minR - carHalfWidth) {
					ylStart = (int) Math.sqrt((i * minR - carHalfWidth)
							* (i * minR - carHalfWidth) - randomX * randomX);
				} else {
					ylStart = 0;
				}
				// 最大的Y坐标
				ylEnd = (int) Math.sqrt(((i + 1) * minR - carHalfWidth)
						* ((i + 1) * minR - carHalfWidth) - randomX * randomX);
			}

			// 取绝对值
			ylEnd = ylEnd < 0 ? -ylEnd : ylEnd;
			ylStart = ylStart < 0 ? -ylStart : ylStart;
			// 求相减后的差值
			ylDifference = ylEnd - ylStart;
			// 确定y坐标(y坐标与x坐标一一对应)
			if (ylDifference != 0) {
				// nextInt needs a positive bound, so a zero range puts the car on y = 0 instead.
				randomY = new Random().nextInt(ylDifference);
				randomY += ylStart;
			} else {
				randomY = 0;
			}
			// 随机取正负来计算Y坐标
			isAddX = new Random().nextInt(10);
			if (isAddX > 5) {
			} else {
				randomY = -randomY;
			}

			Log.i(TAG, "最大圆半径:" + maxR + " 最小圆半径:" + minR + " 小车所在院半径:" + carHalfWidth
					+ " 第" + (i + 1) + "个小车" + "最小YperH:" + ylStart + " 最大Yyl:"
					+ ylEnd + " 差值:" + ylDifference + " 第小车坐标x:" + randomX + " 小车坐标y:"
					+ randomY);
			// 将随机数放入map集合中
			Map<Integer, Integer> map = new HashMap<Integer, Integer>();
			// Each map holds one entry, x as key and y as value, both offsets from the view
			// centre.
			map.put(randomX, randomY);
			// 将map放入list集合中
			carPosition.add(map);
		}

	}

	/**
	 * 实例化Bitmap图像
	 */
	private void initBitmap() {
		if (maxCirBitmap == null) {
			maxCirBitmap = Bitmap.createBitmap(BitmapFactory.decodeResource(
					context.getResources(), R.drawable.radar));
		}
		if (sectorBitmap == null) {
			sectorBitmap = Bitmap.createBitmap(BitmapFactory.decodeResource(
					context.getResources(), R.drawable.radar_light));
		}
		if (carBitmap == null) {
			carBitmap = Bitmap.createBitmap(BitmapFactory.decodeResource(
					context.getResources(), R.drawable.radar_car));
		}
	}

	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw(Canvas canvas) {
		// 画出大圆
		canvas.drawBitmap(maxCirBitmap, this.getWidth() / 2
				- maxCirBitmap.getWidth() / 2, this.getHeight() / 2
				- maxCirBitmap.getHeight() / 2, null);
		// 画出等待的时间
		Paint timePaint = new Paint();
		timePaint.setColor(Color.WHITE);
		// Text size is one eighth of the circle width, and the baseline sits a quarter of that
		// width below the circle's top edge, centred horizontally by the measured text width.
		timePaint.setTextSize(maxCirBitmap.getWidth() / 8);
		// 获取字符串的宽度
		Rect textRect = new Rect();
		timePaint.getTextBounds(timeT, 0, timeT.length(), textRect); // 获取字符串显示的宽度
		int textX = this.getWidth() / 2 - textRect.width() / 2;
		int textY = this.getHeight() / 2 - maxCirBitmap.getHeight() / 2
				+ maxCirBitmap.getWidth() / 4;
		canvas.drawText(timeT, textX, textY, timePaint);

		// 画出小车
		for (int i = 0; i < carPosition.size(); i++) {
			Map<Integer, Integer> map = carPosition.get(i);
			for (Integer x : map.keySet()) {
				// Offsets are added to the view centre and used as the icon's top-left corner.
				canvas.drawBitmap(carBitmap, this.getWidth() / 2 + x,
						this.getHeight() / 2 + map.get(x), null);
			}
		}

		// 画出扇形
		// 先确定图像要画出的位置(正方形的左上角坐标和右下角坐标)
		Rect rMoon = new Rect(this.getWidth() / 2 - sectorBitmap.getWidth() / 2,
				this.getHeight() / 2 - sectorBitmap.getHeight() / 2,
				this.getWidth() / 2 + sectorBitmap.getWidth() / 2,
				this.getHeight() / 2 + sectorBitmap.getHeight() / 2);
		// 角度的偏移
		canvas.rotate(offsetArgs, this.getWidth() / 2, this.getHeight() / 2);
		// The rotation is about the view centre and undone right after, so only the sector is
		// turned.
		canvas.drawBitmap(sectorBitmap, null, rMoon, null);
		canvas.rotate(-offsetArgs, this.getWidth() / 2, this.getHeight() / 2);
		// Three degrees per frame; at one frame per 20 ms that is up to 150 degrees a second.
		offsetArgs = offsetArgs + 3;

		if (isSearching) {
			// Redraws continue only while searching, so detaching stops the animation.
			postInvalidateDelayed(20);
		}
	}

	/**
	 * 计时的定时器
	 */
	private void createTimeCount() {
		fDb = FinalDb.create(context);
		// Both times come from the OrderModel row with id 1 and are parsed as longs. Their
		// difference seeds the elapsed milliseconds. Without the row or its times there is
		// nothing to count, so no timer runs.
		OrderModel order = fDb.findById(1, OrderModel.class);
		if (order == null || StringUtil.isEmpty(order.getOrderCrateTime())
				|| StringUtil.isEmpty(order.getNowTime())) {
			return;
		}
		final String createTime = order.getOrderCrateTime();
		String nowTime = order.getNowTime();
		timeStartL = Long.parseLong(nowTime) - Long.parseLong(createTime);

		// 创建线程
		new Thread() {
			public void run() {
				while (isSearching) {
					// 开启线程之前先对开始创建订单的时间进行判断
					if (!StringUtil.isEmpty(createTime)) {
						timeTB = new StringBuilder();
						// For timeStartL = 125000, minute is 2 and second is (125000 -
						// 120000)/1000 = 5, giving "02:05"; minutes at or above 60 show as "60".
						int minute = (int) (timeStartL / 1000 / 60);
						if (minute >= 60) {
							timeTB.append("60");
						} else if (minute >= 10) {
							timeTB.append(minute);
						} else if (minute >= 0) {
							timeTB.append(0).append(minute);
						}
						timeTB.append(":");
						// 获取剩余的秒数
						long second = (timeStartL - (minute * 1000 * 60)) / 1000;
						// 因为创建订单会存在时间差,则会出现多余整个车半径的现象，解决方法就是显示60秒直到跳出
						if (second > 60) {
							timeTB.append(60);
						} else if (second >= 10) {
							timeTB.append(second);
						} else if (second < 10) {
							timeTB.append(0 + "" + second);
						}
						// 将显示的时间发送给Handler
						Message msg = mHandler.obtainMessage();
						msg.obj = timeTB.toString();
						msg.sendToTarget();
						// 增加车的数量(控制车的总辆数为6辆，每3秒出一辆小车)
						carCountH++;
						// One car per three ticks: three ticks give one car, and from tick 18 the
						// count stays at 6.
						if (carCountH / 3 >= 6) {
							carCount = 6;
						} else {
							carCount = carCountH / 3;
						}
						setCarPosition();

						// 线程延迟1秒
						try {
							sleep(1 * 1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						// Adds the slept second to the elapsed time after each tick rather than
						// re-reading the clock.
						timeStartL += 1 * 1000;
					}
				}

			};
		}.start();
	}

	class TimeCount extends CountDownTimer {

		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
		}

		@Override
		public void onTick(long millisUntilFinished) {
		}

	}

	@Override
	protected void onDetachedFromWindow() {
		Log.i(TAG, "myWaitCircle执行onDetachedFromWindow");
		// The timer thread sees this after its current sleep and leaves its loop; onDraw stops
		// reposting.
		isSearching = false;
		super.onDetachedFromWindow();
	}

	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		Log.i(TAG, "myWaitCircle执行onWindowFocusChanged:" + hasWindowFocus);
		super.onWindowFocusChanged(hasWindowFocus);
	}

	@Override
	protected void onAttachedToWindow() {
		Log.i(TAG, "myWaitCircle执行onAttachedToWindow");
		// Set again on reattach so onDraw keeps reposting its redraws.
		isSearching = true;
		super.onAttachedToWindow();
	}

	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		Log.i(TAG, "myWaitCircle执行onWindowVisibilityChanged:" + visibility);
		super.onWindowVisibilityChanged(visibility);
	}
}
