package com.evrovik.ybtteck.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.evrovik.ybtteck.Host;
import com.evrovik.ybtteck.R;
import com.evrovik.ybtteck.backend.Backend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The 周边 and 活动 tabs of the home screen. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabsTest {

	private Backend backend;
	private HomeActivity home;

	@Before
	public void setUp() {
		backend = Backend.start();
		shadowOf(locationManager()).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		home = Robolectric.setupActivity(HomeActivity.class);
		Host.runRequests();
	}

	@After
	public void tearDown() {
		backend.stop();
	}

	@Test
	public void nearbyTabListsStoresWithinTheRangeAroundTheFix() throws Exception {
		tap(R.id.iv_second);
		// 853 m east of 朝阳轮胎服务中心, 4.4 km from 东城快修轮胎店
		locate(39.9087, 116.4500);
		View nearby = home.getSupportFragmentManager().findFragmentByTag("secondpage").getView();
		ListView lv = (ListView) nearby.findViewById(R.id.lv);
		assertEquals(1, lv.getAdapter().getCount());
		View row = lv.getAdapter().getView(0, null, lv);
		assertEquals("朝阳轮胎服务中心", text(row, R.id.tv_nearby_name));
		assertEquals("853.0m", text(row, R.id.tv_nearby_distance));

		tap(R.id.fl3);// 5公里
		Host.runRequests();
		assertEquals(2, lv.getAdapter().getCount());

		lv.performItemClick(null, 1, 1);
		assertEquals(View.VISIBLE, home.findViewById(R.id.ll_info).getVisibility());
		assertEquals("东城快修轮胎店", text(nearby, R.id.tv_name));
		assertEquals("北京市东城区东直门内大街12号", text(nearby, R.id.tv_address));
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
		assertEquals("http://www.sales.example/app/console/mobile/client/sales/salesPromotion",
				shadowOf(wv).getLastLoadedUrl());
	}

	private void tap(int id) {
		home.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	// A network fix, then the wait for the location stand-in to hand it over (it geocodes on a
	// thread of its own) and for the request it starts.
	private void locate(double latitude, double longitude) throws Exception {
		Location fix = new Location(LocationManager.NETWORK_PROVIDER);
		fix.setLatitude(latitude);
		fix.setLongitude(longitude);
		fix.setAccuracy(30);
		fix.setTime(System.currentTimeMillis());
		fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
		shadowOf(locationManager()).simulateLocation(fix);
		long deadline = System.currentTimeMillis() + 10000;
		while (shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() == null
				&& System.currentTimeMillis() < deadline) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		Host.runRequests();
	}

	private static LocationManager locationManager() {
		return (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}
}
