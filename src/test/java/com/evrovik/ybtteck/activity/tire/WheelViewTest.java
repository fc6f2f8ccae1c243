/*
 * Checks that WheelView reports item changes both for setCurrentItem and for drags. The wheel
 * holds six items with five visible rows, and every change is recorded as "old>new" so that one
 * list assertion checks both order and values.
 */
package com.evrovik.ybtteck.activity.tire;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;

import com.soltevel.ArrayWheelAdapter;
import com.soltevel.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The tire-size wheel tells its listeners the old and the new index whenever its item changes.
 */
@RunWith(RobolectricTestRunner.class)
public class WheelViewTest {

	private final List<String> changes = new ArrayList<String>();
	private WheelView wheel;

	@Before
	public void setUp() {
		wheel = new WheelView(RuntimeEnvironment.getApplication(), null);
		wheel.setVisibleItems(5);
		wheel.setAdapter(new ArrayWheelAdapter<Integer>(new Integer[] { 45, 50, 55, 60, 65, 70 }));
		wheel.layout(0, 0, 100, 250); // five rows of 50 px
		wheel.addChangingListener((w, oldValue, newValue) -> changes.add(oldValue + ">" + newValue));
	}

	@Test
	public void setCurrentItemReportsOnlyChanges() {
		// The wheel starts at item 0. Setting the same index again must add nothing, so only two
		// entries appear.
		wheel.setCurrentItem(3);
		wheel.setCurrentItem(3);
		wheel.setCurrentItem(1);
		assertEquals(Arrays.asList("0>3", "3>1"), changes);
	}

	@Test
	public void draggingTurnsByWholeRowsAndStopsAtTheFirstItem() {
		// Going from y 200 to y 100 is 100 px up, which is two 50 px rows, so the item changes 0
		// to 2.
		touch(MotionEvent.ACTION_DOWN, 200, 0);
		touch(MotionEvent.ACTION_MOVE, 100, 2000); // two rows up
		touch(MotionEvent.ACTION_UP, 100, 4000);
		touch(MotionEvent.ACTION_DOWN, 0, 5000);
		// 240 px down is 4.8 rows, but only two items lie above item 2. The wheel must stop at
		// item 0 and report that only once, as "2>0".
		touch(MotionEvent.ACTION_MOVE, 240, 7000); // more rows down than there are above
		touch(MotionEvent.ACTION_UP, 240, 9000);
		assertEquals(Arrays.asList("0>2", "2>0"), changes);
	}

	private void touch(int action, float y, long time) {
		// The arguments are downTime, eventTime, action, x, y and metaState; x 50 is the middle of
		// the 100 px width.
		MotionEvent event = MotionEvent.obtain(0, time, action, 50, y, 0);
		wheel.onTouchEvent(event);
		event.recycle();
	}
}
