/*
 * Draws a column of adapter items and turns it by touch. drag() adds finger or fling movement to
 * scrollingOffset and moves currentItem by one item for every whole row height. The Scroller runs
 * flings through computeScroll(), and justify() snaps to the nearest row once motion ends. Row
 * height is the laid-out height divided by visibleItems. Until an adapter is set, touches are
 * consumed and only the centre band is drawn.
 */
package com.soltevel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel showing its adapter's items. The item in the centre row is the current one.
 * Dragging or flinging turns the wheel, and every change of the current item is reported to the
 * changing listeners with the old and the new index.
 */
public class WheelView extends View {

    private WheelAdapter adapter;
    private int currentItem;
    private int visibleItems = 5;
    // How far, in pixels, the rows are dragged from the current item's resting place
    private int scrollingOffset;
    /**
     * Listeners are called in the order they were added, and a listener added twice is called
     * twice.
     */
    private List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

    private Paint textPaint;
    private Paint centerPaint;
    private Scroller scroller;
    private VelocityTracker velocityTracker;
    private int minFlingVelocity;
    /**
     * This is the finger's previous y, so each ACTION_MOVE passes only the change since the last
     * event.
     */
    private int lastTouchY;
    /**
     * This is the Scroller's y at the previous frame. Flings start at 0, so getCurrY() minus this
     * value is the step for one frame.
     */
    private int lastFlingY;
    /**
     * It is true only while a fling started on lift is running; computeScroll() ignores the
     * scroller otherwise.
     */
    private boolean flinging;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(Color.BLACK);
        // The 18sp text size is converted to pixels for the screen's density.
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18,
                getResources().getDisplayMetrics()));
        centerPaint = new Paint();
        centerPaint.setColor(0x3300a0e9);
        scroller = new Scroller(context);
        // A lift slower than this snaps straight to a row instead of flinging.
        minFlingVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
    }

    /**
     * The count must be positive, because getItemHeight() divides the height by it and onMeasure()
     * multiplies by it.
     */
    public void setVisibleItems(int count) {
        visibleItems = count;
        requestLayout();
        invalidate();
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        requestLayout();
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    /**
     * Turns the wheel to the item at index. The listeners hear of it when the index changes; an
     * index outside the adapter is ignored.
     */
    public void setCurrentItem(int index) {
        if (adapter == null || index < 0 || index >= adapter.getItemsCount()) {
            return;
        }
        // Clearing any half-dragged offset draws the new item exactly in the centre row.
        scrollingOffset = 0;
        changeItem(index);
        invalidate();
    }

    /** The index of the item the wheel shows. */
    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Listeners are told only when the index really changes, and they get both the old and the new
     * index.
     */
    private void changeItem(int index) {
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            for (OnWheelChangedListener listener : changingListeners) {
                listener.onChanged(this, old, index);
            }
        }
    }

    private int defaultItemHeight() {
        // A row is two text heights. This value is used before layout and for the preferred size;
        // a 20px text size gives 40px rows.
        return (int) (textPaint.getTextSize() * 2);
    }

    private int getItemHeight() {
        // Once laid out, the rows share the real height evenly: 300px over 5 items gives 60px.
        // Math.max keeps the result at least 1, since drag() divides by it.
        if (getHeight() > 0) {
            return Math.max(1, getHeight() / visibleItems);
        }
        return defaultItemHeight();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int length = adapter == null ? 0 : adapter.getMaximumLength();
        // The preferred width is the longest item's character count plus two, times the width of
        // "0". A longest item of 3 characters gives 5 of those widths.
        int width = (int) (textPaint.measureText("0") * (length + 2));
        // The preferred height fits visibleItems rows of the default height. resolveSize lets the
        // parent's spec cap or override both values.
        int height = visibleItems * defaultItemHeight();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int itemHeight = getItemHeight();
        int center = getHeight() / 2;
        // The highlight band is one row tall around the vertical centre, and it is drawn even
        // without an adapter.
        canvas.drawRect(0, center - itemHeight / 2, getWidth(), center + itemHeight / 2, centerPaint);
        if (adapter == null) {
            return;
        }
        // Moves the baseline so that the text sits in the middle of its row
        float textOffset = -(textPaint.ascent() + textPaint.descent()) / 2;
        // One extra row is drawn above and below the visible ones, so rows sliding in during a
        // drag already show. With 5 visible items, half is 3, and rows currentItem-3 to
        // currentItem+3 are drawn.
        int half = visibleItems / 2 + 1;
        for (int i = currentItem - half; i <= currentItem + half; i++) {
            if (i >= 0 && i < adapter.getItemsCount()) {
                // Row i is drawn (i - currentItem) rows from the centre, shifted by the drag
                // offset. Indexes outside the adapter are skipped, which leaves blank rows past
                // either end.
                float y = center + (i - currentItem) * itemHeight + scrollingOffset + textOffset;
                canvas.drawText(adapter.getItem(i), getWidth() / 2f, y, textPaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (adapter == null) {
            // Returning true even without an adapter keeps the whole gesture on this view.
            return true;
        }
        // Each gesture gets one tracker: it is obtained on the first event and recycled on lift or
        // cancel.
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            // A new touch stops a running fling at once, and the finger takes over from the
            // wheel's current position.
            scroller.forceFinished(true);
            flinging = false;
            lastTouchY = (int) event.getY();
            break;
        case MotionEvent.ACTION_MOVE:
            int y = (int) event.getY();
            drag(y - lastTouchY);
            lastTouchY = y;
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            // The velocity is in pixels per second, and a positive value means the finger moved
            // down.
            velocityTracker.computeCurrentVelocity(1000);
            int velocity = (int) velocityTracker.getYVelocity();
            velocityTracker.recycle();
            velocityTracker = null;
            if (Math.abs(velocity) > minFlingVelocity) {
                lastFlingY = 0;
                // The fling starts at y 0, with bounds so wide they never stop it. drag() enforces
                // the wheel's real ends and halts the scroller when it reaches one.
                scroller.fling(0, 0, 0, velocity, 0, 0, -1000000, 1000000);
                flinging = true;
                // Invalidating makes the view redraw, and each redraw calls computeScroll(), which
                // advances the fling.
                invalidate();
            } else {
                justify();
            }
            break;
        }
        return true;
    }

    /**
     * Moves the rows by dy pixels. Each whole row dragged down turns to the previous item, each
     * row dragged up to the next one. The wheel stops at its first and last item.
     */
    private void drag(int dy) {
        int itemHeight = getItemHeight();
        int last = adapter.getItemsCount() - 1;
        scrollingOffset += dy;
        // Integer division truncates toward zero, so the item changes only after a whole row. With
        // 60px rows, an offset of 130 moves back two items and an offset of -59 moves none.
        int index = currentItem - scrollingOffset / itemHeight;
        if (index < 0) {
            index = 0;
        } else if (index > last) {
            index = last;
        }
        // The offset keeps only the part left over from the rows just crossed, measured from the
        // new current item: 130 with two rows crossed becomes 10. After clamping at an end, this
        // remainder can be larger than a row.
        scrollingOffset -= (currentItem - index) * itemHeight;
        // Pulling down past the first item or up past the last is cancelled, and a fling that
        // reaches an end stops there.
        if ((index == 0 && scrollingOffset > 0) || (index == last && scrollingOffset < 0)) {
            scrollingOffset = 0;
            scroller.forceFinished(true);
        }
        // Listeners are notified once per call even when several rows were crossed, and they get
        // the index the call ended on.
        changeItem(index);
        invalidate();
    }

    /**
     * Settles on the row nearest the centre once the finger or the fling has stopped.
     */
    private void justify() {
        int itemHeight = getItemHeight();
        // More than half a row of offset moves one item in the direction of the drag. With 60px
        // rows, an offset of 31 goes to the previous item and an offset of 30 stays.
        if (scrollingOffset > itemHeight / 2) {
            changeItem(currentItem - 1);
        } else if (scrollingOffset < -itemHeight / 2) {
            changeItem(currentItem + 1);
        }
        scrollingOffset = 0;
        invalidate();
    }

    @Override
    public void computeScroll() {
        // The view calls this on every redraw; when no fling is running there is nothing to
        // advance.
        if (!flinging) {
            return;
        }
        // computeScrollOffset() returns true while the fling is still moving. Each frame passes
        // the step since the last frame to drag(), and drag()'s invalidate asks for the next
        // frame.
        if (scroller.computeScrollOffset()) {
            int y = scroller.getCurrY();
            drag(y - lastFlingY);
            lastFlingY = y;
        } else {
            // When the scroller has finished, either by slowing to a stop or by being forced at an
            // end in drag(), the wheel snaps to a row.
            flinging = false;
            justify();
        }
    }
}
