package com.evrovik.ybtteck.myView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrovik.ybtteck.R;
import com.evrovik.ybtteck.util.DensityUtil;

/**
 * ListView with a pull-to-refresh header. The header is 1 px tall when idle, follows the finger
 * while pulled, and is held at 60 dp while refreshing.
 */
public class RefreshListView extends ListView {

	Context context;
	int mode;
	int CAN_DOWN = 0;
	int DOWNING = 1;
	int NOT_OPERATE = 2;
	int REFRESHING = 3;
	float startY, scrallY;
	LayoutInflater inflater;
	RelativeLayout head;
	ProgressBar pb;
	TextView tv, iv;
	boolean canRefresh;
	boolean isRefresh;
	FreshListener listener;

	public RefreshListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		init();
	}

	public RefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	public RefreshListView(Context context) {
		super(context);
		this.context = context;
		init();
	}

	private void init() {
		inflater = LayoutInflater.from(context);
		head = (RelativeLayout) inflater.inflate(R.layout.lv_head, null);
		pb = (ProgressBar) head.findViewById(R.id.pb);
		tv = (TextView) head.findViewById(R.id.tv);
		iv = (TextView) head.findViewById(R.id.iv);
		AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT, 1);
		head.setLayoutParams(layoutParams);
		this.addHeaderView(head);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			startY = ev.getY();
			break;
		case MotionEvent.ACTION_UP:
			// Releasing past the threshold starts a refresh. Releasing during a refresh leaves the
			// header open, and any other release collapses it.
			if (canRefresh) {
				setOnfresh();
			} else if (isRefresh) {
				return super.dispatchTouchEvent(ev);
			} else {
				setStartState();
			}
			scrallY = 0;
			startY = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			int childCount = getChildCount();
			scrallY = ev.getY() - startY;
			// Moves under 10 px, upward moves, an empty list or a refresh in progress reach the
			// list unchanged, and a release after them does not refresh.
			if (childCount == 0 || scrallY < 10 || isRefresh) {
				setCanNotFresh();
				return super.dispatchTouchEvent(ev);
			}
			int superTop = this.getListPaddingTop();
			int firstPosition = this.getFirstVisiblePosition();
			int top = this.getChildAt(0).getTop();
			// Damped pull distance: grows ever slower the further the finger moves
			int pullDown = (int) (scrallY / (1 + scrallY / 400));
			// The header grows only while the first item is fully shown at the top.
			if (firstPosition <= 0 && scrallY > 0 && top >= superTop) {
				setPullDown(pullDown);
			}
			// At 1 dp = 1 px the threshold is 100 px, reached once the finger has moved just over
			// 133 px. The damped value approaches 400 px but stays below it. Only a header pulled
			// past it at the top arms a refresh; pulling it back, or a pull away from the top,
			// does not.
			if (firstPosition <= 0 && top >= superTop
					&& pullDown > DensityUtil.dip2px(context, 100)) {
				setCanfresh();
			} else {
				setCanNotFresh();
			}
			break;
		default:
			break;
		}
		return super.dispatchTouchEvent(ev);
	}

	private void setCanfresh() {
		iv.setBackgroundResource(R.drawable.z_arrow_up);
		tv.setText("松开刷新");
		canRefresh = true;
	}

	private void setCanNotFresh() {
		if (canRefresh) {
			iv.setBackgroundResource(R.drawable.z_arrow_down);
			tv.setText("下拉刷新");
			canRefresh = false;
		}
	}

	/**
	 * Opens the header to 60 dp and notifies the listener. isRefresh stays true until
	 * setStartState runs.
	 */
	public void setOnfresh() {
		AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT,
				DensityUtil.dip2px(context, 60));
		head.setLayoutParams(layoutParams);
		iv.setVisibility(View.GONE);
		pb.setVisibility(View.VISIBLE);
		tv.setText("正在刷新");
		if (listener != null) {
			listener.fresh();
		}
		isRefresh = true;
		canRefresh = false;
	}

	/**
	 * Returns the header to its 1 px idle height and clears both flags. This is the only path out
	 * of the refreshing state.
	 */
	public void setStartState() {
		AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT, 1);
		head.setLayoutParams(layoutParams);
		iv.setVisibility(View.VISIBLE);
		iv.setBackgroundResource(R.drawable.z_arrow_down);
		pb.setVisibility(View.GONE);
		tv.setText("下拉刷新");
		isRefresh = false;
		canRefresh = false;
	}

	private void setPullDown(int pullDown) {
		AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT, pullDown);
		head.setLayoutParams(layoutParams);
	}

	public void setFreshListener(FreshListener listener) {
		this.listener = listener;
	}

	public interface FreshListener {
		public void fresh();
	}
}
