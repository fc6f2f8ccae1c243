/*
 * Drives the rescue and rescue-card screens from the home screen using JobSupport's helpers. The
 * shared backend object answers the app's requests and lets a test move an order through accept,
 * dispatch and finish, or stop answering altogether. Most tests begin with callRescue, which
 * registers the user and ends with an open order on the wait screen. The wait screen learns of
 * state changes only from its own polls, so a test changes the backend first and then calls polls
 * until the expected panel shows. Network-failure cases stop the backend and check the error toast
 * and that the loading dialog has closed.
 */
package com.evrovik.ybtteck;

import static com.evrovik.ybtteck.JobSupport.backend;
import static com.evrovik.ybtteck.JobSupport.dialogMessage;
import static com.evrovik.ybtteck.JobSupport.follow;
import static com.evrovik.ybtteck.JobSupport.locate;
import static com.evrovik.ybtteck.JobSupport.press;
import static com.evrovik.ybtteck.JobSupport.row;
import static com.evrovik.ybtteck.JobSupport.settle;
import static com.evrovik.ybtteck.JobSupport.tap;
import static com.evrovik.ybtteck.JobSupport.tapRow;
import static com.evrovik.ybtteck.JobSupport.text;
import static com.evrovik.ybtteck.JobSupport.toast;
import static com.evrovik.ybtteck.JobSupport.top;
import static com.evrovik.ybtteck.JobSupport.type;
import static com.evrovik.ybtteck.JobSupport.view;
import static com.evrovik.ybtteck.JobSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import cn.jpush.android.api.JPushInterface;

import com.evrovik.ybtteck.activity.HomeActivity;
import com.evrovik.ybtteck.activity.car.CarListActivity;
import com.evrovik.ybtteck.activity.common.NetExceptionActivity;
import com.evrovik.ybtteck.activity.common.SelectPlateActivity2;
import com.evrovik.ybtteck.activity.rescue.RescueCardActivity;
import com.evrovik.ybtteck.activity.rescue.RescueCardJiHuoActivity;
import com.evrovik.ybtteck.activity.rescue.RescueHomeActivity;
import com.evrovik.ybtteck.activity.rescue.RescueRecordActivity;
import com.evrovik.ybtteck.activity.rescue.RescueWaitActivity;
import com.evrovik.ybtteck.manager.PoCRequestManager;
import com.evrovik.ybtteck.util.UserUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** Issue 8: roadside rescue and rescue cards (J19-J27, J33), run from HomeActivity against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = JobSupport.Places.class)
public class RescueJobsTest {

	/**
	 * The registered phone. backend.openOrder looks orders up by this value, so every lookup and
	 * registration must use the same constant.
	 */
	private static final String PHONE = "13700137000";
	/**
	 * Serves as the geocoded address handed to locate and as the expected text on the rescue, wait
	 * and record screens.
	 */
	private static final String ADDRESS = "北京市朝阳区建国路88号";
	/**
	 * COMPANY and COMPANY_PHONE are what backend.accept reports for an order. The wait screen
	 * builds its labels from them, such as COMPANY followed by its accepted suffix.
	 */
	private static final String COMPANY = "顺风道路救援";
	private static final String COMPANY_PHONE = "13912345678";

	/**
	 * JUnit runs the rule's setup and teardown around every test, so each test starts from the
	 * state fromHome leaves.
	 */
	@Rule
	public final ExternalResource home = JobSupport.fromHome();

	private static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Home tab → rescue icon → RescueHomeActivity, whose address comes from the device's location fix. */
	private static void openRescue() throws Exception {
		// Switches to the home tab first, so the rescue icon can be reached whatever tab was
		// showing before.
		tap(R.id.iv_first);
		tap(R.id.iv_home_help);
		follow(RescueHomeActivity.class);
		locate(39.9087, 116.4600, "北京市", ADDRESS);
		// The address field fills only after the fix has been geocoded, so the test waits for the
		// exact text instead of asserting at once.
		waitUntil(() -> ADDRESS.equals(text(R.id.et_homehelp_address)));
	}

	/** Registers, asks for a tow for 京A12345 (region from the province picker) and ends on the wait screen; the order number. */
	private static String callRescue() throws Exception {
		JobSupport.register(PHONE, "京", "A12345");
		openRescue();
		// A service must be picked before submitting; rescueNeedsAService shows that a submit
		// without one is refused.
		tap(R.id.bt_helphome_tuoche);
		tap(R.id.ll_homehelp_chepaidi);
		follow(SelectPlateActivity2.class);
		// Row 0 of the province grid is expected to be the region the next line checks.
		tapRow(R.id.gv_selectplate, 0);
		assertEquals("京", text(R.id.tv_homehelp_chepaidi));
		// Typed in lower case on purpose: reading back "A12345" proves the field upper-cases its
		// input.
		type(R.id.et_homehelp_carNumber, "a12345");
		assertEquals("A12345", text(R.id.et_homehelp_carNumber));
		tap(R.id.bt_homehelp_submit);
		follow(RescueWaitActivity.class);
		// The order number is taken from the backend rather than the screen, so later steps drive
		// that exact order. A null here means the submit never reached the server.
		String order = backend.openOrder(PHONE);
		assertNotNull(order);
		return order;
	}

	/**
	 * Answers the wait screen's polls (a background thread that asks every 5 s) until cond holds,
	 * at most 15 s.
	 */
	private static void polls(Callable<Boolean> cond) throws Exception {
		// Each pass sleeps 50 ms of real time so the wait screen's poll thread can fire. Its
		// request appears on the shadow application as a started service, and only then is settle
		// called to let it run and update the screen.
		ShadowApplication shadowApp = shadowOf(app());
		long end = System.currentTimeMillis() + 15000;
		while (!cond.call()) {
			// The deadline is checked before each sleep. A condition that never holds fails after
			// 15000 ms, which is about three of the 5 s poll intervals.
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(50);
			if (shadowApp.peekNextStartedService() != null) {
				settle();
			}
		}
	}

	/** J19: a service, the region and number, the address from the fix; the order is sent and followed. */
	@Test
	public void callForRescue() throws Exception {
		callRescue();
		// Before any company has accepted, the button is the cancel action and the first progress
		// panel is the one shown.
		assertEquals("取消救援", text(R.id.bt_helpwait));
		assertTrue(view(R.id.rl_waitone_one).isShown());
		assertEquals("拖车", text(R.id.tv_waittwo_serviceNames));
		assertEquals(ADDRESS, text(R.id.tv_waittwo_address));
		assertEquals("京A12345", text(R.id.tv_waittwo_vehicleNumber));
	}

	/**
	 * J19 mistake: the plate taken from a car in the list, the address from the fix, but no service.
	 * Then, with a service but the server out of reach, the loading box closes and the next tap
	 * sends the rescue again.
	 */
	@Test
	public void rescueNeedsAService() throws Exception {
		JobSupport.register(PHONE, "京", "A12345");
		openRescue();
		// Instead of the province picker and typing, the plate comes from the first car in the
		// list. title_right confirms the choice and returns with both plate fields filled.
		tap(R.id.rl_homehelp_addCar);
		follow(CarListActivity.class);
		tapRow(R.id.lv_carinfo_infos, 0);
		tap(R.id.title_right);
		assertEquals("京", text(R.id.tv_homehelp_chepaidi));
		assertEquals("A12345", text(R.id.et_homehelp_carNumber));
		tap(R.id.bt_homehelp_submit);
		assertEquals("请选择救援服务", toast());
		assertTrue(top() instanceof RescueHomeActivity);
		// No order exists for the phone, which shows the refused submit sent nothing.
		assertNull(backend.openOrder(PHONE));

		tap(R.id.bt_helphome_tuoche);
		// The backend is stopped only after the service is chosen, so the next submit passes the
		// local check and fails at the network.
		backend.stop();
		tap(R.id.bt_homehelp_submit);
		assertEquals(netError(), toast());
		assertFalse(loading());
		tap(R.id.bt_homehelp_submit);
		assertEquals(netError(), toast());
		assertTrue(top() instanceof RescueHomeActivity);
	}

	/**
	 * Read from resources so the expectation follows the app's own error string.
	 */
	private static String netError() {
		return app().getString(R.string.net_error);
	}

	/** Whether the last dialog shown (a screen's loading box) is still shown. */
	private static boolean loading() {
		// getLatestDialog tracks only the newest dialog, so the answer concerns the loading box
		// only if no other dialog opened after it. No dialog at all counts as not loading.
		Dialog d = ShadowDialog.getLatestDialog();
		return d != null && d.isShowing();
	}

	/**
	 * J20: with the order open the rescue icon opens the wait screen, which follows the rescue
	 * company's accepting, dispatching and finishing through its polls.
	 */
	@Test
	public void followTheOrder() throws Exception {
		String order = callRescue();
		// title_iv leaves the wait screen. Because the order is still open, the rescue icon must
		// now lead to RescueWaitActivity rather than RescueHomeActivity.
		tap(R.id.title_iv);
		tap(R.id.iv_home_help);
		follow(RescueWaitActivity.class);

		// Each backend step is followed by polls, because asserting at once would still see the
		// previous panel.
		backend.accept(order, COMPANY, COMPANY_PHONE);
		polls(() -> view(R.id.rl_waitone_two).isShown());
		assertEquals(COMPANY + "已接收到您的救援", text(R.id.tv_waitone_two_fname));
		assertEquals(COMPANY, text(R.id.tv_waittwo_fname));
		assertEquals(COMPANY_PHONE, text(R.id.tv_waittwo_fphone));
		// INVISIBLE keeps the button's space while it is hidden. After dispatch it returns,
		// labelled for payment as confirmRescueDone shows.
		assertEquals(View.INVISIBLE, view(R.id.bt_helpwait).getVisibility());

		backend.dispatch(order);
		polls(() -> view(R.id.rl_waitone_three).isShown());
		assertEquals(COMPANY + "已派车", text(R.id.tv_waitone_three_fname));
		assertEquals(COMPANY_PHONE, text(R.id.bt_waitone_three_callPhone));
		assertEquals(View.VISIBLE, view(R.id.bt_helpwait).getVisibility());

		backend.finish(order);
		polls(() -> view(R.id.rl_waitone_four).isShown());
		// The finished text names the service chosen in callRescue, the tow.
		assertEquals("您选择的拖车救援已成功完成", text(R.id.tv_waitone_four_service));
		assertEquals("返回首页", text(R.id.bt_helpwait));
		tap(R.id.bt_helpwait);
		assertTrue(top() instanceof HomeActivity);
	}

	/** J21: 取消救援, confirmed; the server cancels the order and the wait screen closes. */
	@Test
	public void cancelRescue() throws Exception {
		callRescue();
		tap(R.id.bt_helpwait);
		assertEquals("是否取消救援？", dialogMessage().trim());
		// The positive button sends the cancel to the server. The wait screen then finishes,
		// leaving HomeActivity on top.
		press(DialogInterface.BUTTON_POSITIVE);
		assertTrue(top() instanceof HomeActivity);
		assertNull(backend.openOrder(PHONE));
	}

	/** J21 error: the truck arrived before the screen's next poll; the server refuses and says why. */
	@Test
	public void cancelTooLateShowsServerMessage() throws Exception {
		String order = callRescue();
		// The order is dispatched on the backend with no poll in between, so the screen still
		// offers cancel and the request meets a server that refuses it.
		backend.accept(order, COMPANY, COMPANY_PHONE);
		backend.dispatch(order);
		tap(R.id.bt_helpwait);
		press(DialogInterface.BUTTON_POSITIVE);
		assertEquals("订单当前无法取消", toast());
		assertTrue(top() instanceof RescueWaitActivity);
		// The refusal leaves the same order open on the backend.
		assertEquals(order, backend.openOrder(PHONE));
	}

	/**
	 * J20 mistake, reached through J33: after a cancel, the order's notification reopens the wait
	 * screen (closed, so waitSta "des"); its poll finds the order closed: 订单已无效, and it closes.
	 */
	@Test
	public void closedOrderFromNotification() throws Exception {
		callRescue();
		tap(R.id.bt_helpwait);
		press(DialogInterface.BUTTON_POSITIVE);
		assertTrue(top() instanceof HomeActivity);

		openNotification();
		follow(RescueWaitActivity.class);
		// The cancel already closed the order, so the reopened screen's first poll gets it back
		// closed. settle then lets the screen finish its close.
		polls(() -> "订单已无效".equals(toast()));
		settle();
		assertTrue(top() instanceof HomeActivity);
	}

	/** The push service's broadcast when the user taps a rescue notification. */
	private static void openNotification() {
		// Mimics the push library's open broadcast: the category is the app's package and
		// EXTRA_EXTRA carries the JSON payload with type, status, orderNumber and name. Idling the
		// main looper delivers it to the app's receiver before returning.
		Intent opened = new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED);
		opened.addCategory(app().getPackageName());
		opened.putExtra(JPushInterface.EXTRA_EXTRA, "{\"type\":\"1\",\"status\":\"4\",\"orderNumber\":\"R1\",\"name\":\"" + COMPANY + "\"}");
		app().sendBroadcast(opened);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** J33: the app was left (its screens destroyed); the notification opens the home and the wait screen. */
	@Test
	public void notificationOpensOrderAfterAppClosed() throws Exception {
		callRescue();
		JobSupport.close();
		// Checked so the notification below meets the app with its home screen recorded as
		// destroyed.
		assertEquals("des", HomeActivity.homeSta);
		// Drains activities started earlier, so the loop below sees only the starts the
		// notification causes.
		while (shadowOf(app()).getNextStartedActivity() != null) {
			// screens started before the app was left
		}

		openNotification();
		List<String> opened = new ArrayList<String>();
		for (Intent i; (i = shadowOf(app()).getNextStartedActivity()) != null;) {
			// The starts come from a receiver rather than an activity, and Android needs
			// FLAG_ACTIVITY_NEW_TASK for those.
			assertTrue((i.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
			opened.add(i.getComponent().getClassName());
		}
		// Exactly two starts. Only membership is checked, so home and the wait screen may come in
		// either order.
		assertEquals(2, opened.size());
		assertTrue(opened.contains(HomeActivity.class.getName()));
		assertTrue(opened.contains(RescueWaitActivity.class.getName()));
	}

	/** J22: once the truck has arrived, 确认支付 and 是 close the order as done, and the screen follows. */
	@Test
	public void confirmRescueDone() throws Exception {
		String order = callRescue();
		backend.accept(order, COMPANY, COMPANY_PHONE);
		backend.dispatch(order);
		// The payment button appears only once a poll has shown the dispatched panel.
		polls(() -> view(R.id.rl_waitone_three).isShown());
		assertEquals("确认支付", text(R.id.bt_helpwait));
		tap(R.id.bt_helpwait);
		assertEquals("为了您的利益，请您再次确认车辆救援服务是否完成", dialogMessage().trim());
		press(DialogInterface.BUTTON_POSITIVE);
		assertEquals("付款成功", toast());
		// The server closes the order as soon as payment is confirmed, while the screen needs one
		// more poll to reach the finished panel.
		assertNull(backend.openOrder(PHONE));
		polls(() -> view(R.id.rl_waitone_four).isShown());
		assertEquals("返回首页", text(R.id.bt_helpwait));
	}

	/** J23: once accepted, the company's number on the wait screen calls it after a confirmation. */
	@Test
	public void callRescueCompany() throws Exception {
		String order = callRescue();
		backend.accept(order, COMPANY, COMPANY_PHONE);
		// Waits for the company's phone button, which shows only after a poll has seen the
		// acceptance.
		polls(() -> view(R.id.bt_waitone_two_callPhone).isShown());
		assertEquals(COMPANY_PHONE, text(R.id.bt_waitone_two_callPhone));
		tap(R.id.bt_waitone_two_callPhone);
		assertEquals("是否要打电话给" + COMPANY, dialogMessage().trim());
		press(DialogInterface.BUTTON_POSITIVE);
		// The call is read from the top activity's shadow. ACTION_CALL dials directly, with the
		// number as a tel: URI.
		Intent call = shadowOf(top()).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:" + COMPANY_PHONE, call.getDataString());
	}

	/** J24: with no network the rescue icon opens the offline page, which calls customer service. */
	@Test
	public void callCustomerServiceOffline() {
		// Going offline before the tap sends the rescue icon to the offline page without passing
		// RescueHomeActivity. No registration is needed for this.
		JobSupport.setOnline(false);
		tap(R.id.iv_home_help);
		follow(NetExceptionActivity.class);
		tap(R.id.bt_net_call);
		Intent call = shadowOf(top()).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:4000123456", call.getDataString());
	}

	/**
	 * J25: the Mine tab's records list the user's past order with its service; another request
	 * failing meanwhile (a closed wait screen's last poll) leaves them shown.
	 */
	@Test
	public void rescueRecords() throws Exception {
		String order = callRescue();
		tap(R.id.title_iv);
		tap(R.id.iv_fourth);
		tap(R.id.ll_mine_record);
		follow(RescueRecordActivity.class);
		// The only record is the order from callRescue; each field is read from that row's view.
		View record = row(R.id.lv_rescue_records, 0);
		assertEquals(order, text(record, R.id.tv_rescue_record_orderNumber));
		assertEquals("拖车", text(record, R.id.tv_rescue_record_serviceNames));
		assertEquals("京A12345", text(record, R.id.tv_rescue_record_vehicleNumber));
		assertEquals(ADDRESS, text(record, R.id.tv_rescue_record_address));
		assertFalse(view(R.id.tv_rescueRecords_none).isShown());

		backend.stop();
		// Fires the client order request directly while the backend is stopped, so it fails with
		// the records screen open. That screen must not switch to its empty text.
		PoCRequestManager.from(app()).clientOrderInfo(PHONE, UserUtil.getToken(app()), "");
		settle();
		assertFalse(view(R.id.tv_rescueRecords_none).isShown());
	}

	/** J25 mistake: a user who never called for rescue sees the "no records" text. */
	@Test
	public void noRescueRecords() {
		JobSupport.register(PHONE, "京", "A12345");
		tap(R.id.ll_mine_record);
		follow(RescueRecordActivity.class);
		// With no orders for this phone the list is empty, and only then does the empty text show.
		assertTrue(view(R.id.tv_rescueRecords_none).isShown());
	}

	/** Mine tab → 我的卡包. */
	private static void openWallet() {
		tap(R.id.iv_fourth);
		tap(R.id.ll_mine_card);
		follow(RescueCardActivity.class);
	}

	/** J26: the wallet lists the registration card as active; 点此延长有效期 opens the car list. */
	@Test
	public void cardWallet() {
		JobSupport.register(PHONE, "京", "A12345");
		openWallet();
		View card = row(R.id.lv_rescue_card_jhcard, 0);
		// The expiry date varies, so only its prefix is checked.
		assertTrue(text(card, R.id.tv1).startsWith("有效期:"));
		assertEquals("已激活", text(card, R.id.tv2));
		assertEquals("点此延长有效期", text(card, R.id.tv3));
		// The row's own view is tapped, since an id lookup across the whole screen could hit the
		// same id in another row.
		tap(card.findViewById(R.id.tv3));
		follow(CarListActivity.class);
	}

	/** J27: a paper card's number and password typed in; the server's message, and the wallet shows it. */
	@Test
	public void activateCard() {
		JobSupport.register(PHONE, "京", "A12345");
		// The card must exist on the backend before activation, and the typed number and password
		// must match it.
		backend.issueCard("YBT66666", "666666");
		openWallet();
		tap(R.id.title_right);
		follow(RescueCardJiHuoActivity.class);
		type(R.id.et_rescue_card_num, "YBT66666");
		type(R.id.et_rescue_card_pas, "666666");
		// touch rather than tap, so the activation goes through the same path as a finger.
		touch(view(R.id.bt_rescue_card_jihuo));
		assertEquals("激活成功，救援卡24小时后生效", toast());
		// overTls confirms the activation request went to that path over TLS.
		assertTrue(backend.overTls("individualCenter/activationCard1_3"));
		assertTrue(top() instanceof RescueCardActivity);
		// The registration card plus the new one; the new card in row 1 shows as taking effect
		// after 24 hours.
		assertEquals(2, ((ListView) view(R.id.lv_rescue_card_jhcard)).getCount());
		assertEquals("24小时后生效", text(row(R.id.lv_rescue_card_jhcard, 1), R.id.tv2));
	}

	/** J26/J27 error: the server can't be reached; the wallet and the activation close their loading box. */
	@Test
	public void cardRequestsFailWithoutHangingTheLoadingBox() {
		JobSupport.register(PHONE, "京", "A12345");
		// Stopped before opening the wallet, so the wallet's load on entry fails.
		backend.stop();
		openWallet();
		assertEquals(netError(), toast());
		assertFalse(loading());
		tap(R.id.title_right);
		follow(RescueCardJiHuoActivity.class);
		// Both fields are filled so the button is enabled and the activation request really is
		// sent and fails.
		type(R.id.et_rescue_card_num, "YBT88888");
		type(R.id.et_rescue_card_pas, "888888");
		touch(view(R.id.bt_rescue_card_jihuo));
		assertEquals(netError(), toast());
		assertFalse(loading());
		assertTrue(top() instanceof RescueCardJiHuoActivity);
	}

	/** J27 mistake: no password; the activate button stays disabled and a tap sends nothing. */
	@Test
	public void activateNeedsPassword() {
		JobSupport.register(PHONE, "京", "A12345");
		openWallet();
		tap(R.id.title_right);
		follow(RescueCardJiHuoActivity.class);
		type(R.id.et_rescue_card_num, "YBT88888");
		View button = view(R.id.bt_rescue_card_jihuo);
		// With an empty password the button is not clickable, and touch then proves a real tap
		// does nothing.
		assertFalse(button.isClickable());
		touch(button);
		// No started service means no request left the app.
		assertNull(shadowOf(app()).peekNextStartedService());
		assertTrue(top() instanceof RescueCardJiHuoActivity);
	}

	/** A finger's tap on the view (unlike performClick, a disabled view ignores it), then settles. */
	private static void touch(View v) {
		// Both events share down time t; the up event comes 50 ms later, a short press. If the
		// view was never laid out, its width and height are 0 and the point is the corner (0, 0).
		long t = SystemClock.uptimeMillis();
		float x = v.getWidth() / 2f, y = v.getHeight() / 2f;
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		settle();
	}
}
