/*
 * Touches the side bar at set heights, checks the letters its listener gets, and looks those
 * letters up in a brand list and a city list. The lists hold mixed-case letters.
 */
package com.evrovik.ybtteck.sortList;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.MotionEvent;

import com.evrovik.ybtteck.adapter.BrandAdapter;
import com.evrovik.ybtteck.adapter.CityAdapter;
import com.evrovik.ybtteck.model.BrandModel;
import com.evrovik.ybtteck.model.CityModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A letter touched on the side bar reaches the listener, and the brand and city lists find the
 * first row of that letter, whatever its case, or -1 when there is none.
 */
@RunWith(RobolectricTestRunner.class)
public class SideBarTest {

	@Test
	public void touchedLetterLeadsToItsFirstRow() {
		Context context = RuntimeEnvironment.getApplication();
		SideBar sb = new SideBar(context, null);
		sb.layout(0, 0, 30, 260); // 26 letters of 10 px
		final List<String> letters = new ArrayList<String>();
		sb.setOnTouchingLetterChangedListener(s -> letters.add(s));
		// With letters from A and 10 px each, y 15 is slot 1, B. Then y 18 is still B and is not
		// reported again, y 25 is C and y 35 is D. The UP adds nothing.
		touch(sb, MotionEvent.ACTION_DOWN, 15);
		touch(sb, MotionEvent.ACTION_MOVE, 18);
		touch(sb, MotionEvent.ACTION_MOVE, 25);
		touch(sb, MotionEvent.ACTION_MOVE, 35);
		touch(sb, MotionEvent.ACTION_UP, 35);
		assertEquals(Arrays.asList("B", "C", "D"), letters);

		List<BrandModel> brands = new ArrayList<BrandModel>();
		for (String letter : new String[] { "A", "B", "B", "c", "c", "E" }) {
			BrandModel brand = new BrandModel();
			brand.setLetter(letter);
			brands.add(brand);
		}
		BrandAdapter brandAdapter = new BrandAdapter(context, brands);
		// B first appears at index 1.
		assertEquals(1, brandAdapter.getPositionForSection(letters.get(0).charAt(0)));
		// C matches the lower-case "c" at index 3, so the case is ignored.
		assertEquals(3, brandAdapter.getPositionForSection(letters.get(1).charAt(0)));
		// No brand has D, so the result is -1.
		assertEquals(-1, brandAdapter.getPositionForSection(letters.get(2).charAt(0)));

		List<CityModel> citys = new ArrayList<CityModel>();
		for (String letter : new String[] { "a", "c", "C" }) {
			CityModel city = new CityModel();
			city.setLetter(letter);
			citys.add(city);
		}
		// The first match, the lower-case "c" at 1, wins over the later "C".
		assertEquals(1, new CityAdapter(context, citys).getPositionForSection('C'));
	}

	private void touch(SideBar sb, int action, float y) {
		// x 15 is the middle of the 30 px width.
		MotionEvent event = MotionEvent.obtain(0, 0, action, 15, y, 0);
		sb.onTouchEvent(event);
		event.recycle();
	}
}
