/*
 * Robolectric tests that drive HomeActivity and the screens it opens the way a user would, through
 * JobSupport. They cover the tabs and exit, the city from a location fix or the picker, weather
 * and limits, the update offer, violation queries, tyre shops and sharing. Each test starts with
 * launchHome or openHome, which start a fresh Backend and reset the app's static state. Taps and
 * follow push screens onto JobSupport's back stack, and each settle lets Host run the PoCService
 * requests they start. Location fixes and geocoder answers come from JobSupport.locate through the
 * Places shadow named in @Config, and tearDown clears everything so the next test starts over.
 */
package com.evrovik.ybtteck;

import static com.evrovik.ybtteck.JobSupport.dialogMessage;
import static com.evrovik.ybtteck.JobSupport.follow;
import static com.evrovik.ybtteck.JobSupport.locate;
import static com.evrovik.ybtteck.JobSupport.pickCity;
import static com.evrovik.ybtteck.JobSupport.pickPlate;
import static com.evrovik.ybtteck.JobSupport.press;
import static com.evrovik.ybtteck.JobSupport.row;
import static com.evrovik.ybtteck.JobSupport.rowWith;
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
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evrovik.ybtteck.activity.HomeActivity;
import com.evrovik.ybtteck.activity.car.CarInfoActivity;
import com.evrovik.ybtteck.activity.car.CarListActivity;
import com.evrovik.ybtteck.activity.common.LoginActivity;
import com.evrovik.ybtteck.activity.common.SelectCityActivity;
import com.evrovik.ybtteck.activity.tire.TireListActivity;
import com.evrovik.ybtteck.activity.wz.WZCXActivity;
import com.evrovik.ybtteck.activity.wz.WZMainActivity;
import com.evrovik.ybtteck.backend.Backend;
import com.evrovik.ybtteck.model.CityModel;
import com.evrovik.ybtteck.myView.CarNumberView;
import com.evrovik.ybtteck.sortList.SideBar;
import com.evrovik.ybtteck.util.DataUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.time.LocalDate;
import java.util.concurrent.Callable;

/** Issue 9: home, city, weather and limits, update, violations and tyre shops (J01-J05, J28-J30, J32, J34). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = JobSupport.Places.class)
public class HomeJobsTest {

	/**
	 * The phone registered or logged in by the violation tests; its password is always read back
	 * from backend.passwordFor, so none is written here.
	 */
	private static final String PHONE = "13600136000";

	@After
	public void tearDown() {
		// Finishes and destroys every screen still on JobSupport's static back stack and stops the
		// Backend, so no screen, request or download of one test reaches the next.
		JobSupport.close();
	}

	private static Application app() {
		// Its shadow records the activities the app starts outside any screen, such as the install
		// request at the end of an update.
		return RuntimeEnvironment.getApplication();
	}

	/** Whether the image view shows the drawable resource res. */
	private static boolean shows(int viewId, int res) {
		// Compares the resource id Robolectric notes when a drawable is inflated, so a selected
		// and an unselected icon differ even though both are plain images; a view that is not an
		// ImageView fails on the cast.
		return shadowOf(((ImageView) view(viewId)).getDrawable()).getCreatedFromResId() == res;
	}

	/** The device's back key on the home screen. */
	private static void backKey(HomeActivity home) {
		// A whole press, down then up, as the device sends it, dispatched through the activity so
		// its own key handling runs.
		home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		// Runs what the key handling posted, such as the toast or the finish, before the caller
		// checks toast() or isFinishing().
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Follows SelectCityActivity and waits for its list (the cities are saved on a thread first). */
	private static ListView followCities() {
		// follow fails unless the last screen started is SelectCityActivity, so a wrong tap shows
		// up here rather than as an empty list.
		follow(SelectCityActivity.class);
		// waitUntil gives up after 5 s; the list is looked up again on each round because view()
		// searches the current top screen.
		waitUntil(() -> ((ListView) view(R.id.lv)).getCount() > 0);
		return (ListView) view(R.id.lv);
	}

	/** Lets requests be answered until cond holds (work on other threads), at most 5 s. */
	private static void until(Callable<Boolean> cond) throws Exception {
		// Unlike a bare waitUntil, each round calls settle, so requests started while waiting (the
		// city lookup after a fix, for example) are run by Host and their results reach the
		// screen.
		waitUntil(() -> {
			settle();
			// An exception from cond is wrapped by waitUntil into an AssertionError, which fails
			// the test.
			return cond.call();
		});
	}

	/** J01: the four tabs switch pages and selected icons; back twice within 2 s leaves the app. */
	@Test
	public void tabsAndExit() {
		// launchHome has already declined the update offer, so no dialog covers the tabs when the
		// views are searched.
		HomeActivity home = JobSupport.launchHome();
		assertTrue(shows(R.id.iv_first, R.drawable.main_bot_btn_home_select));
		assertTrue(view(R.id.title_city).isShown());
		// Each tap settles; the checks that follow then see the new page and the swapped icons.
		tap(R.id.iv_second);
		assertTrue(shows(R.id.iv_second, R.drawable.main_bot_btn_circum_select));
		assertTrue(shows(R.id.iv_first, R.drawable.main_bot_btn_home));
		assertTrue(view(R.id.fl1).isShown());
		tap(R.id.iv_thread);
		assertTrue(shows(R.id.iv_thread, R.drawable.main_bot_btn_activity_select));
		assertTrue(view(R.id.wv_sales).isShown());
		tap(R.id.iv_fourth);
		assertTrue(shows(R.id.iv_fourth, R.drawable.main_bot_btn_my_select));
		assertTrue(view(R.id.ll_mine_record).isShown());
		// The city title belongs to the Home page only, so it is hidden once the Mine tab is
		// shown.
		assertFalse(view(R.id.title_city).isShown());

		// The first press only shows the toast; the second follows with no idleFor in between, so
		// it lands within the 2 s window and finishes the home screen.
		backKey(home);
		assertEquals("再按一次退出程序", toast());
		assertFalse(home.isFinishing());
		backKey(home);
		assertTrue(home.isFinishing());
	}

	/** J01 rule: a second back press after 2 s only asks again. */
	@Test
	public void backAfterTwoSecondsAsksAgain() {
		HomeActivity home = JobSupport.launchHome();
		backKey(home);
		// Moves the looper's clock by exactly 2000 ms; the test expects this edge to count as too
		// late, so the second press is treated as a first one again.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		backKey(home);
		// One toast per press: the second press asked again instead of finishing.
		assertEquals(2, ShadowToast.shownToastCount());
		assertFalse(home.isFinishing());
	}

	/** J01 rule: the home screen restarted (rotated) on the Mine tab shows the home page alone. */
	@Test
	public void restartShowsOnePage() {
		HomeActivity home = JobSupport.launchHome();
		tap(R.id.iv_fourth);
		// recreate replaces the activity inside the same controller, so top() now returns a new
		// instance while the stack still holds one screen.
		home.recreate();
		// Runs the requests the new instance started during its creation.
		JobSupport.settle();
		// Checks both that the screen really was recreated and that it came back on the Home page.
		assertTrue(top() != home && view(R.id.title_city).isShown());
		assertFalse(view(R.id.ll_mine_record).isShown());
	}

	/** J02: the first location fix's city is looked up and shown in the title. */
	@Test
	public void currentCityFromLocation() throws Exception {
		JobSupport.launchHome();
		// Before any fix the title is empty rather than a default city.
		assertEquals("", text(R.id.title_city));
		// The geocoder answers with the locality including its suffix; the title and
		// DataUtil.cityModel expect the shorter name, so the name shown must come through the
		// lookup rather than straight from the geocoder.
		locate(39.9042, 116.4074, "北京市", "北京市东城区东长安街1号");
		until(() -> "北京".equals(text(R.id.title_city)));
		assertEquals("北京", DataUtil.cityModel.getCity_name());
	}

	/** J02: a page opened and closed before the first fix leaves the location on. */
	@Test
	public void currentCityAfterAnotherPage() throws Exception {
		JobSupport.launchHome();
		tap(R.id.iv_home_tire);
		// follow pauses and stops home under the tyre list, as Android would.
		follow(TireListActivity.class);
		// back calls onBackPressed and settles, which pops the finished tyre screen and resumes
		// home before the fix arrives.
		JobSupport.back();
		locate(39.9042, 116.4074, "北京市", "北京市东城区东长安街1号");
		until(() -> "北京".equals(text(R.id.title_city)));
	}

	/**
	 * J03: the picker lists the server's cities with the hot ones on top and returns the tapped hot
	 * city; the list stays on the device (offline) and jumps by letter.
	 */
	@Test
	public void pickCityByHand() throws Exception {
		JobSupport.launchHome();
		tap(R.id.title_city);
		ListView lv = followCities();
		// The count includes one row beyond the nine cities the server lists.
		assertEquals(9 + 1, lv.getCount());
		ViewGroup hot = (ViewGroup) view(R.id.ll);
		for (String city : new String[] {"北京", "上海", "广州", "深圳"}) {
			// The city is passed as the assertion message so a failure names the missing hot city.
			assertTrue(city, findText(hot, city) != null);
		}
		// A city that is listed but not hot has no entry in the hot block.
		assertEquals(null, findText(hot, "天津"));

		// The hot entry's text sits inside its parent view, which is tapped; tap settles, which
		// pops the finished picker, hands its result to home and resumes it.
		tap((View) findText(hot, "上海").getParent());
		assertTrue(top() instanceof HomeActivity);
		assertEquals("上海", text(R.id.title_city));
		// The new city's weather arrives in the same settle, from the request the pick started.
		assertEquals("小雨", text(R.id.weather_weather));

		// With the network off the second picker must list the cities from device storage; the
		// same count shows they were kept.
		JobSupport.setOnline(false);
		tap(R.id.title_city);
		lv = followCities();
		assertEquals(9 + 1, lv.getCount());
		SideBar sb = (SideBar) view(R.id.sb);
		long t = SystemClock.uptimeMillis();
		// The SideBar is split into 26 equal letter bands; with height H, y = 2.5 H / 26 falls in
		// the middle of band index 2, the third letter.
		float y = sb.getHeight() * 2.5f / 26; // "C"
		// Down then up 50 ms later, at the same point in the bar's horizontal middle.
		sb.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, sb.getWidth() / 2f, y, 0));
		sb.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, sb.getWidth() / 2f, y, 0));
		// Lets the list run the jump the touch posted.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		// After the jump, the first shown row is the first city under that letter.
		assertEquals("成都", text(lv.getChildAt(0), R.id.title));
	}

	/**
	 * Depth-first search from v for a TextView whose whole text equals text; the first match in
	 * child order wins, and null comes back when none matches.
	 */
	private static TextView findText(View v, String text) {
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			return (TextView) v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				TextView found = findText(((ViewGroup) v).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** J04, J05 a: the city's weather and today's and tomorrow's limits; a city change replaces them. */
	@Test
	public void weatherAndLimits() {
		JobSupport.launchHome();
		// pickCity goes to the Home tab first, so it works from whatever tab is shown.
		pickCity("北京");
		ViewPager vp = (ViewPager) view(R.id.vp);
		// The pager holds two pages for the city.
		assertEquals(2, vp.getAdapter().getCount());
		assertEquals("25℃", text(R.id.weather_nowTemp));
		assertEquals("28℃", text(R.id.weather_highTemp));
		assertEquals("16℃", text(R.id.weather_lowTemp));
		assertEquals("晴", text(R.id.weather_weather));
		assertEquals("适宜洗车", text(R.id.weather_xiche));
		assertTrue(shows(R.id.weather_pic, R.drawable.icon01_weather_qing));
		// The pager's background, not only the icon, follows the weather.
		assertEquals(R.drawable.weather_qingtian, shadowOf(vp.getBackground()).getCreatedFromResId());
		// The limits depend on the date, so the expectation is computed with Backend.limitOn for
		// the same days; the app shows a slash where limitOn joins digits with 和.
		LocalDate today = LocalDate.now();
		assertEquals(Backend.limitOn("北京", today).replace("和", "/"), text(R.id.limit_today));
		assertEquals(Backend.limitOn("北京", today.plusDays(1)).replace("和", "/"), text(R.id.limit_tomorrow));

		// A second pick for another city must replace every value above, not add pages.
		pickCity("长沙");
		assertEquals(2, vp.getAdapter().getCount());
		assertEquals("24℃", text(R.id.weather_nowTemp));
		assertEquals("阴", text(R.id.weather_weather));
		assertTrue(shows(R.id.weather_pic, R.drawable.icon03_weather_yin));
		// For a city with no limit the fixed text is shown instead of digits.
		assertEquals("不限行", text(R.id.limit_today));
	}

	/** J34: a newer version is offered at start; 是 downloads the package and asks Android to install it. */
	@Test
	public void updateToNewVersion() throws Exception {
		// openHome leaves the offer shown, so 是 can be pressed here.
		JobSupport.openHome();
		assertEquals("发现新版本，是否现在升级?", dialogMessage().trim());
		// Marks external storage mounted before 是 is pressed, as the package is downloaded to
		// storage.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		press(DialogInterface.BUTTON_POSITIVE);
		// The download runs on other threads, so the test polls until an activity start is
		// recorded; peek does not consume it, get does.
		waitUntil(() -> shadowOf(app()).peekNextStartedActivity() != null);
		Intent install = shadowOf(app()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		File apk = new File(install.getData().getPath());
		// The file is named after the offered version.
		assertEquals("ybtteck1.4.apk", apk.getName());
		// The whole 4096-byte package is expected on disk before the install is asked for.
		assertEquals(4096, apk.length());
	}

	/** J34 with three-part version numbers (the installed app is 1.3.1): the newer one is still offered. */
	@Test
	public void updateOfferedOverThreePartVersion() throws Exception {
		// Reads the installed package's info, changes its version to three parts and installs it
		// again, so the app sees 1.3.1 when it starts.
		PackageInfo info = app().getPackageManager().getPackageInfo(app().getPackageName(), 0);
		info.versionName = "1.3.1";
		shadowOf(app().getPackageManager()).installPackage(info);
		JobSupport.openHome();
		assertEquals("发现新版本，是否现在升级?", dialogMessage().trim());
	}

	/** J34 rule: 否 closes the offer; the Mine tab marks the version NEW and offers it again. */
	@Test
	public void declinedUpdateIsOfferedOnMineTab() {
		JobSupport.launchHome();
		// The latest AlertDialog is the offer launchHome declined, now closed.
		assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		tap(R.id.iv_fourth);
		// The Mine tab marks the version even though the offer was declined.
		assertEquals("V1.3(NEW)", text(R.id.tv_mine_version));
		tap(R.id.rl_mine_version);
		assertEquals("发现新版本，是否现在升级?", dialogMessage().trim());
		// AlertDialog inherits BUTTON_NEGATIVE from DialogInterface, so this is the same button
		// press uses elsewhere.
		press(AlertDialog.BUTTON_NEGATIVE);
		assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		// Declining starts no download and no install.
		assertNull(shadowOf(app()).peekNextStartedActivity());
	}

	/** Home, Mine tab, the version row: the update offer, with storage to download to. */
	private static void updateFromMineTab() {
		JobSupport.launchHome();
		tap(R.id.iv_fourth);
		tap(R.id.rl_mine_version);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	/** J34 failure: a download that fails is not handed to Android to install. */
	@Test
	public void failedUpdateIsNotInstalled() {
		updateFromMineTab();
		// The Backend is stopped before 是, so the download cannot connect.
		JobSupport.backend.stop(); // the server cannot be reached
		press(DialogInterface.BUTTON_POSITIVE);
		// The latest dialog after 是 is the download's progress dialog; it closing marks the end of
		// the download.
		Dialog progress = ShadowDialog.getLatestDialog();
		waitUntil(() -> !progress.isShowing());
		assertNull(shadowOf(app()).peekNextStartedActivity());
	}

	/** J34: the app is closed while the update downloads; its end then reaches no screen. */
	@Test
	public void updateEndingAfterAppClosed() {
		updateFromMineTab();
		// Clicked directly rather than with press, so no settle runs and the download is only
		// started, not finished.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs just the first posted task, which starts the download, leaving the rest queued.
		shadowOf(Looper.getMainLooper()).runOneTask(); // 是 starts the download
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing());
		// Finishes and destroys every screen and stops the Backend while the download is still
		// running.
		JobSupport.close();
		// The download still ends and closes its progress dialog, yet nothing is started
		// afterwards.
		waitUntil(() -> !progress.isShowing());
		assertNull(shadowOf(app()).peekNextStartedActivity());
	}

	/** The text field inside the CleanableEditText with this id. */
	private static EditText field(int id) {
		// Looks only at the direct children of the box, unlike JobSupport.type, which searches all
		// the way down.
		ViewGroup box = (ViewGroup) view(id);
		for (int i = 0; i < box.getChildCount(); i++) {
			if (box.getChildAt(i) instanceof EditText) {
				return (EditText) box.getChildAt(i);
			}
		}
		// A box with no EditText child fails the test with the id in the message.
		throw new AssertionError("no field in " + id);
	}

	/** Home tab → 违章 icon (logged in). */
	private static void openViolations() {
		// Home tab first, because the 违章 icon is on the Home page only.
		tap(R.id.iv_first);
		tap(R.id.iv_home_weizhang);
		// follow fails if the login screen opened instead, as it does when logged out.
		follow(WZCXActivity.class);
	}

	/** On WZCXActivity: 城市 → the picker's row for city. */
	private static void queryCity(String city) {
		tap(R.id.rl_weizhang_city);
		// Opens the picker and waits until its list has rows.
		ListView lv = followCities();
		for (int i = 0; i < lv.getCount(); i++) {
			Object item = lv.getItemAtPosition(i);
			if (item instanceof CityModel && city.equals(((CityModel) item).getCity_name())) {
				// Scrolling brings the city's row among the list's children, where rowWith can see
				// it; with several matches the last one stays selected.
				lv.setSelection(i); // scrolled to it
			}
		}
		// Lets the list lay out the rows the selection brought into view.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		// An absent city gives -1, and row then fails the test with that position.
		tapRow(R.id.lv, rowWith(R.id.lv, R.id.title, city));
	}

	/**
	 * J28: city, plate and the last digits that city asks for; the violations are listed with their
	 * totals, and the query is kept for next time.
	 */
	@Test
	public void violationQuery() {
		JobSupport.launchHome();
		// Registration leaves the user logged in with plate 京A12345 and one car, on the Mine tab.
		JobSupport.register(PHONE, "京", "A12345");
		// the engine and frame numbers are on record with the car
		tap(R.id.ll_mine_mycar);
		follow(CarListActivity.class);
		// The first car, the one registered above.
		tapRow(R.id.lv_carinfo_infos, 0);
		follow(CarInfoActivity.class);
		type(R.id.ce_carinfo_eng, "EN123456");
		type(R.id.ce_carinfo_jar, "LFV0987654321");
		// title_right and then title_iv are tapped to leave the car screen.
		tap(R.id.title_right);
		tap(R.id.title_iv);

		openViolations();
		// This city asks for the last 6 digits of both numbers, as the hints show.
		queryCity("天津");
		assertEquals("天津", text(R.id.tv_weizhang_city));
		assertEquals("请输入后6位发动机号", field(R.id.ce_weizhang_eng).getHint().toString());
		assertEquals("请输入后6位车架号", field(R.id.ce_weizhang_jar).getHint().toString());
		tap(R.id.cn_weizhang_carNumber);
		pickPlate("京", "A12345");
		// Six digits each, matching what the hints ask for this city.
		type(R.id.ce_weizhang_eng, "123456");
		type(R.id.ce_weizhang_jar, "654321");
		tap(R.id.bt_weizhang_commit);
		// The query opens the result screen titled with the plate.
		follow(WZMainActivity.class);
		assertEquals("京A12345", text(R.id.title_middle));
		// The totals add up every listed violation.
		assertEquals("共2条违章，扣3分，罚款350元", text(R.id.tv_weizhang_main_tongji));
		View first = row(R.id.lv_weizhang_main_weizhangs, 0);
		assertEquals("北京市东城区东直门内大街", text(first, R.id.tv_weizhang_item_address));
		assertEquals("200", text(first, R.id.tv_weizhang_item_money));
		assertEquals("3", text(first, R.id.tv_weizhang_item_score));

		// Two taps back, from the results and then from the query screen, to reach home again.
		tap(R.id.title_iv);
		tap(R.id.title_iv);
		// Opening the query again shows the city, plate and engine digits from the last query.
		openViolations();
		assertEquals("天津", text(R.id.tv_weizhang_city));
		assertEquals("京A12345", ((CarNumberView) view(R.id.cn_weizhang_carNumber)).getNumber());
		assertEquals("123456", field(R.id.ce_weizhang_eng).getText().toString());
	}

	/** J28 mistakes: no plate, then a city that needs the engine number and none typed. */
	@Test
	public void violationQueryNeedsPlateAndEngine() {
		JobSupport.launchHome();
		JobSupport.register(PHONE, "京", "A12345");
		openViolations();
		// With no plate the query is refused with a toast and the screen stays.
		tap(R.id.bt_weizhang_commit);
		assertEquals("请正确填写您的车牌号", toast());
		tap(R.id.cn_weizhang_carNumber);
		pickPlate("京", "A12345");
		queryCity("天津");
		tap(R.id.bt_weizhang_commit);
		// The plate is set now, so the refusal is for the empty engine number this city asks for.
		assertEquals("请输入发动机号", toast());
		assertTrue(top() instanceof WZCXActivity);
	}

	/** J28: after a city that takes the engine number's last 6 digits, one that takes all of it lets all be typed. */
	@Test
	public void wholeEngineNumberAfterSixDigitCity() {
		JobSupport.launchHome();
		JobSupport.register(PHONE, "京", "A12345");
		openViolations();
		queryCity("天津");
		queryCity("北京");
		// Picking a city that asks for all digits replaces the 6-digit hint.
		assertEquals("请输入全部发动机号", field(R.id.ce_weizhang_eng).getHint().toString());
		type(R.id.ce_weizhang_eng, "EN123456");
		// All eight characters are kept, so the 6-character limit of the earlier city no longer
		// applies.
		assertEquals("EN123456", field(R.id.ce_weizhang_eng).getText().toString());
	}

	/** J28 logged out: 违章 asks for the login, then goes on to the query. */
	@Test
	public void violationQueryAfterLogin() {
		JobSupport.launchHome();
		JobSupport.register(PHONE, "京", "A12345");
		// Logging out from the Mine tab asks for a confirmation, answered with the positive
		// button.
		tap(R.id.tv_mine_exit);
		press(DialogInterface.BUTTON_POSITIVE);
		tap(R.id.iv_first);
		tap(R.id.iv_home_weizhang);
		follow(LoginActivity.class);
		type(R.id.le_login_phone, PHONE);
		// The password the Backend issued to this phone when it registered.
		type(R.id.le_login_password, JobSupport.backend.passwordFor(PHONE));
		tap(R.id.bt_login_submit);
		// After login the app goes on to the query screen, not back to home.
		follow(WZCXActivity.class);
	}

	/** J29: the tyre shops with stars, hours and open state, then the distance from the location fix. */
	@Test
	public void tyreShops() throws Exception {
		JobSupport.launchHome();
		tap(R.id.iv_home_tire);
		follow(TireListActivity.class);
		// Six shops in the list.
		assertEquals(6, ((ListView) view(R.id.lv)).getCount());
		View shop = row(R.id.lv, 0);
		assertEquals("朝阳轮胎服务中心", text(shop, R.id.tv_business_name));
		assertEquals("08:00-20:00", text(shop, R.id.tv_business_shopHour));
		// The open state is shown in its own view next to the hours.
		assertEquals("营业中", text(shop, R.id.iv_business_shopHour));
		// The third shop is listed as closed.
		assertEquals("打烊了", text(row(R.id.lv, 2), R.id.iv_business_shopHour));
		ViewGroup stars = (ViewGroup) shop.findViewById(R.id.sv_business);
		for (int i = 0; i < 5; i++) {
			// Five full stars for the first shop.
			assertEquals(R.drawable.btn_star2x, shadowOf(((ImageView) stars.getChildAt(i)).getDrawable()).getCreatedFromResId());
		}
		// Before any fix every distance reads as locating.
		assertEquals("正在定位", text(shop, R.id.tv_business_distance));

		// 0.01° of longitude west of the first shop: about 853 m from it, 4.4 km from the second
		locate(39.9087, 116.4500, "北京市", "北京市朝阳区建国路");
		// until also runs requests, in case the new distances depend on one.
		until(() -> !"正在定位".equals(text(row(R.id.lv, 0), R.id.tv_business_distance)));
		String near = text(row(R.id.lv, 0), R.id.tv_business_distance);
		// Metres are written with one decimal; the pattern allows the last digits to vary, so any
		// value from 850.0 to 859.9 m passes.
		assertTrue(near, near.matches("85\\d\\.\\dm"));
		// Above 1 km the distance switches to kilometres with one decimal.
		assertEquals("4.4km", text(row(R.id.lv, 1), R.id.tv_business_distance));
	}

	/** J29: a shop with no rating, hours or open state yet shows none, also in a row scrolled into view. */
	@Test
	public void tyreShopWithoutRatingOrHours() {
		JobSupport.launchHome();
		tap(R.id.iv_home_tire);
		follow(TireListActivity.class);
		ListView lv = (ListView) view(R.id.lv);
		// Drags up by the list's full height, slowly, so the list stops where the finger stops and
		// the last row is shown.
		JobSupport.drag(lv, -lv.getHeight());
		// row counts from the first visible position, so position 5 is found after the scroll.
		View shop = row(R.id.lv, 5);
		assertEquals("南苑新开轮胎店", text(shop, R.id.tv_business_name));
		// A missing value shows as empty, not as text left over from a recycled row.
		assertEquals("", text(shop, R.id.tv_business_shopHour));
		assertEquals("", text(shop, R.id.iv_business_shopHour));
		ViewGroup stars = (ViewGroup) shop.findViewById(R.id.sv_business);
		for (int i = 0; i < 5; i++) {
			// All five stars empty when there is no rating.
			assertEquals(R.drawable.btn_star_null2x, shadowOf(((ImageView) stars.getChildAt(i)).getDrawable()).getCreatedFromResId());
		}
	}

	/** J32: sharing from the promotions tab opens Android's share chooser with the page's address. */
	@Test
	public void sharePromotion() {
		JobSupport.launchHome();
		tap(R.id.iv_thread);
		tap(R.id.ll_sale_share);
		// The share was started from the home screen, so its shadow holds the request.
		Intent chooser = shadowOf(top()).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser wraps the real send request in EXTRA_INTENT.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		// endsWith, because the shared text may carry words before the address.
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(
				"http://www.sales.example/app/console/mobile/client/sales/salesPromotion"));
	}
}
