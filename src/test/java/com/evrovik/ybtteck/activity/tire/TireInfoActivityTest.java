/*
 * Runs the tyre-shop flow against a Backend started fresh for each test. A tap on the list's first
 * row must start TireInfoActivity, and the details screen must show that shop's fields and two
 * pager pages. Its call button, once confirmed in the dialog, must start a call to the shop's
 * first number.
 */
package com.evrovik.ybtteck.activity.tire;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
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
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class TireInfoActivityTest {

	private Backend backend;

	@Before
	public void setUp() {
		// Each test gets its own Backend, so state kept by one test's requests never reaches the
		// next test.
		backend = Backend.start();
	}

	@After
	public void tearDown() {
		backend.stop();
	}

	@Test
	public void tappedShopOpensItsDetailsAndCallsIt() {
		TireListActivity list = Robolectric.setupActivity(TireListActivity.class);
		// Host.runRequests() follows each step that can send a request, before the test reads what
		// that request fills in.
		Host.runRequests();
		ListView lv = (ListView) list.findViewById(R.id.lv);
		// A click at position 0 with no view picks the first shop. The values asserted below are
		// that shop's row in the list the Backend serves.
		lv.performItemClick(null, 0, 0);
		Host.runRequests();

		Intent started = shadowOf(list).getNextStartedActivity();
		assertEquals(TireInfoActivity.class.getName(), started.getComponent().getClassName());
		// The activity is built with the intent the list started, so it gets the extras the list
		// put there.
		TireInfoActivity info = Robolectric.buildActivity(TireInfoActivity.class, started).setup().get();
		assertEquals("朝阳轮胎服务中心", text(info, R.id.tv_business_name));
		assertEquals("08:00-20:00", text(info, R.id.tv_business_shopHours));
		assertEquals("营业中", text(info, R.id.tv_business_state));
		assertEquals("北京市朝阳区建国路88号", text(info, R.id.tv_business_address));
		// The Backend's details answer gives two image URLs per shop, hence two pages.
		assertEquals(2, ((android.support.v4.view.ViewPager) info.findViewById(R.id.vp)).getAdapter().getCount());

		info.findViewById(R.id.rl_business_call).performClick();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling the main looper runs whatever the positive button posted, before the started
		// intent is read.
		shadowOf(Looper.getMainLooper()).idle();
		Intent call = shadowOf(info).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		// The shop's phones are comma-separated, and the first one is dialled.
		assertEquals("tel:010-65001234", call.getDataString());
	}

	private static String text(TireInfoActivity info, int id) {
		return ((TextView) info.findViewById(id)).getText().toString();
	}
}
