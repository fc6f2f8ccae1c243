/*
 * Each test starts a fresh backend and home screen and runs the startup requests. It then taps a
 * tab and checks the nearby store list or the promotions web view after running the requests that
 * tab sends. The local tap idles the main looper after each click, so work the click handlers post
 * is finished before asserting.
 */
package com.evrovik.ybtteck.activity;

import static com.evrovik.ybtteck.JobSupport.locate;
import static com.evrovik.ybtteck.JobSupport.text;
import static com.evrovik.ybtteck.JobSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.evrovik.ybtteck.Host;
import com.evrovik.ybtteck.JobSupport;
import com.evrovik.ybtteck.R;
import com.evrovik.ybtteck.backend.Backend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The 周边 and 活动 tabs of the home screen. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = JobSupport.Places.class)
public class HomeTabsTest {

	private Backend backend;
	private HomeActivity home;

	@Before
	public void setUp() {
		backend = Backend.start();
		home = Robolectric.setupActivity(HomeActivity.class);
		Host.runRequests();
	}

	@After
	public void tearDown() {
		backend.stop();
	}

	@Test
	public void nearbyTabListsStoresWithinTheRangeAroundTheFix() {
		tap(R.id.iv_second);
		// 853 m east of 朝阳轮胎服务中心, 4.4 km from 东城快修轮胎店; no city, so the home tab sends nothing.
		// The fix is geocoded on another thread; the stores request follows on the main looper.
		locate(39.9087, 116.4500, null, null);
		// The store request shows up as a started service only once geocoding ends; running
		// requests before that would find nothing.
		waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null);
		Host.runRequests();
		View nearby = home.getSupportFragmentManager().findFragmentByTag("secondpage").getView();
		ListView lv = (ListView) nearby.findViewById(R.id.lv);
		// At the first range only the nearer store qualifies. The store at 4.4 km joins the list
		// only after the 5 km range is chosen.
		assertEquals(1, lv.getAdapter().getCount());
		View row = lv.getAdapter().getView(0, null, lv);
		assertEquals("朝阳轮胎服务中心", text(row, R.id.tv_nearby_name));
		// The distance is shown in metres with one decimal.
		assertEquals("853.0m", text(row, R.id.tv_nearby_distance));

		tap(R.id.fl3);// 5公里
		Host.runRequests();
		assertEquals(2, lv.getAdapter().getCount());

		// Position 1 selects the second row, the farther store that appeared after the range was
		// widened.
		lv.performItemClick(null, 1, 1);
		assertEquals(View.VISIBLE, home.findViewById(R.id.ll_info).getVisibility());
		assertEquals("东城快修轮胎店", text(nearby, R.id.tv_name));
		assertEquals("北京市东城区东直门内大街12号", text(nearby, R.id.tv_address));
		// Showing store details hides ll1. Going back to the home tab restores ll1 and hides the
		// info panel again.
		assertEquals(View.GONE, home.findViewById(R.id.ll1).getVisibility());

		tap(R.id.iv_first);
		assertEquals(View.VISIBLE, home.findViewById(R.id.ll1).getVisibility());
		assertEquals(View.GONE, nearby.findViewById(R.id.ll_info).getVisibility());
	}

	@Test
	public void promotionsTabLoadsThePageTheServerNames() {
		tap(R.id.iv_thread);
		Host.runRequests();
		WebView wv = (WebView) home.findViewById(R.id.wv_sales);
		// The expected URL is the one the server's answer names, so this checks the web view
		// loaded what the promotions request returned.
		assertEquals("http://www.sales.example/app/console/mobile/client/sales/salesPromotion",
				shadowOf(wv).getLastLoadedUrl());
	}

	private void tap(int id) {
		home.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}
}
