/*
 * Robolectric tests for a registered user's car screens: the garage list, choosing a car for the
 * violation query, adding, editing and deleting cars, the brand, model, year and plate pickers,
 * and the tyre wheels. setUp registers one user with one car, so every list starts with that car
 * at row 0. Tests move by tapping ids and following started activities. They check list rows,
 * toasts, dialogs, and what each picker sends back to the form that opened it.
 */
package com.evrovik.ybtteck;

import static com.evrovik.ybtteck.JobSupport.back;
import static com.evrovik.ybtteck.JobSupport.dialogMessage;
import static com.evrovik.ybtteck.JobSupport.drag;
import static com.evrovik.ybtteck.JobSupport.follow;
import static com.evrovik.ybtteck.JobSupport.pickCar;
import static com.evrovik.ybtteck.JobSupport.pickPlate;
import static com.evrovik.ybtteck.JobSupport.press;
import static com.evrovik.ybtteck.JobSupport.row;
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
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.evrovik.ybtteck.activity.car.CarAddActivity;
import com.evrovik.ybtteck.activity.car.CarInfoActivity;
import com.evrovik.ybtteck.activity.car.CarListActivity;
import com.evrovik.ybtteck.activity.common.SelectBrandActivity;
import com.evrovik.ybtteck.activity.common.SelectPlateActivity;
import com.evrovik.ybtteck.activity.common.SelectVersionActivity;
import com.evrovik.ybtteck.activity.common.SelectYearActivity;
import com.evrovik.ybtteck.activity.rescue.RescueCardActivity;
import com.evrovik.ybtteck.activity.tire.TireChoseActivity;
import com.evrovik.ybtteck.activity.wz.WZCXActivity;
import com.evrovik.ybtteck.backend.Backend;
import com.evrovik.ybtteck.myView.CarNumberView;
import com.evrovik.ybtteck.util.DataUtil;
import com.evrovik.ybtteck.util.StringUtil;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.util.Arrays;

/** Issue 7: the garage jobs (J12-J18) of a user registered through the app with 京A12345 (奥迪 A4L 2014). */
@RunWith(RobolectricTestRunner.class)
public class GarageJobsTest {

	@Rule
	public final ExternalResource home = JobSupport.fromHome();

	/**
	 * JUnit runs the rule's before step first, so registration starts with HomeActivity already
	 * open.
	 */
	@Before
	public void setUp() {
		JobSupport.register("13800138000", "京", "A12345");
	}

	/** Home tab → 4S icon → the garage list. */
	private static CarListActivity openCars() {
		// This taps the first tab, then the 4S icon. Opened this way the list is in browsing mode,
		// where the title button adds a car, unlike the choose mode used by the violation query.
		tap(R.id.iv_first);
		tap(R.id.iv_home_4s);
		return follow(CarListActivity.class);
	}

	private static String plate(int id) {
		return ((CarNumberView) view(id)).getNumber();
	}

	/** Adds 沪B54321 (宝马 3系 2015) from the garage list. */
	private static void addSecondCar() {
		// title_right is the add button on the list and the save button on the add form.
		tap(R.id.title_right);
		follow(CarAddActivity.class);
		tap(R.id.cn_carinfo_carNumber);
		pickPlate("沪", "B54321");
		tap(R.id.rl_carinfo);
		// The indexes pick the second brand, its first model and its second year.
		pickCar(1, 0, 1);
		type(R.id.ce_carinfo_eng, "EN123456");
		type(R.id.ce_carinfo_jar, "FR654321");
		tap(R.id.title_right);
	}

	/** Turns the wheel down the given number of rows with the finger. */
	private static void turn(int wheelId, int rows) {
		View wheel = view(wheelId);
		// A negative distance moves the finger up, which turns the wheel toward later items. A
		// fifth of the height is one row at WheelView's default of five visible items, so a 300px
		// wheel turned 6 rows is dragged 360px up.
		drag(wheel, -rows * wheel.getHeight() / 5);
	}

	/** J12: the list shows each car with its logo, today's limit for the chosen city, and the card that can be extended. */
	@Test
	public void myCars() {
		JobSupport.pickCity("北京");
		openCars();
		assertEquals("我的爱车", text(R.id.title_middle));
		assertEquals("添加车辆", text(R.id.title_right));
		View car = row(R.id.lv_carinfo_infos, 0);
		assertEquals("京A12345", text(car, R.id.tv_carinfo_item_carNumber));
		assertEquals("奥迪-A4L-2014-2.0T", text(car, R.id.tv_carinfo_item_info));
		final ImageView logo = (ImageView) car.findViewById(R.id.iv_carinfo_item_carLogo);
		// The logo loads asynchronously, so the test waits until the image has a drawable.
		waitUntil(() -> logo.getDrawable() != null);
		// Backend.limitOn gives the rule for this city and date, so the check holds on any day. A
		// day with no limit expects the no-limit label; any other day expects the tail-number
		// label, with the shown digits ending the rule text.
		String limit = Backend.limitOn("北京", LocalDate.now());
		assertEquals("不限行".equals(limit) ? "不限行" : "限行尾号", text(car, R.id.tv_carinfo_xianxing));
		assertTrue(limit.endsWith(text(car, R.id.tv_carinfo_x2)));
		assertTrue(view(R.id.rl_carinfo_yangchang).isShown());
		// The rescue card row is shown, and its number label starts with the card-number prefix.
		assertTrue(text(R.id.tv_carinfo_candNumber).startsWith("救援卡卡号:"));
	}

	/** J12 mistake: once the phone is logged in on another device, the list gives the server's word and closes its loading box. */
	@Test
	public void carListAfterLoginElsewhere() throws Exception {
		// Logging the same phone in with another token ends the app's session, so the list request
		// gets the server's expired-login answer.
		JobSupport.fetch("http://www.service.example/app/console/mobile/client/login/login1_3?phone=13800138000&password="
				+ JobSupport.backend.passwordFor("13800138000") + "&token=another-phone");
		openCars();
		assertEquals("登录已失效，请重新登录", toast());
		// The loading dialog must be dismissed after the error, not left open.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	/** J12 choose mode: the violation query picks a car from the list and gets it back. */
	@Test
	public void chooseCarForViolationQuery() {
		tap(R.id.iv_first);
		tap(R.id.iv_home_weizhang);
		follow(WZCXActivity.class);
		tap(R.id.rl_weizhang_car);
		follow(CarListActivity.class);
		// Opened from the violation query, the list's title button becomes the confirm button.
		assertEquals("确认选择", text(R.id.title_right));
		// Tapping a row selects it, and confirming sends that car back to WZCXActivity.
		tapRow(R.id.lv_carinfo_infos, 0);
		tap(R.id.title_right);
		assertTrue(top() instanceof WZCXActivity);
		assertEquals("京A12345", plate(R.id.cn_weizhang_carNumber));
		assertEquals("奥迪", text(R.id.tv_weizhang_brand));
	}

	/** J12 mistake: 确认选择 with no car tapped. */
	@Test
	public void chooseWithoutCarIsRefused() {
		tap(R.id.iv_first);
		tap(R.id.iv_home_weizhang);
		follow(WZCXActivity.class);
		tap(R.id.rl_weizhang_car);
		follow(CarListActivity.class);
		tap(R.id.title_right);
		assertEquals("您未选择车辆", toast());
		assertTrue(top() instanceof CarListActivity);
	}

	/** J13 (the list opened from the Mine tab): a new car with plate, brand, model, year, engine and frame numbers joins the list. */
	@Test
	public void addCar() {
		// This test enters the list from the Mine tab, its second entry point.
		tap(R.id.ll_mine_mycar);
		follow(CarListActivity.class);
		addSecondCar();
		assertEquals("保存成功", toast());
		assertTrue(top() instanceof CarListActivity);
		// There are two rows, and the new car comes after the registered one, at position 1.
		assertEquals(2, ((ListView) view(R.id.lv_carinfo_infos)).getCount());
		View car = row(R.id.lv_carinfo_infos, 1);
		assertEquals("沪B54321", text(car, R.id.tv_carinfo_item_carNumber));
		assertEquals("宝马-3系-2015-2.0T", text(car, R.id.tv_carinfo_item_info));
	}

	/** J13 mistake: 保存 with no plate picked. */
	@Test
	public void addCarWithoutPlateIsRefused() {
		openCars();
		tap(R.id.title_right);
		follow(CarAddActivity.class);
		// An engine number alone does not pass, because the plate is checked first.
		type(R.id.ce_carinfo_eng, "EN123456");
		tap(R.id.title_right);
		assertEquals("请正确填写您的车牌号", toast());
		assertTrue(top() instanceof CarAddActivity);
	}

	/** J14: a car opens with its values; a changed plate is saved and shown in the list. */
	@Test
	public void editCar() {
		openCars();
		tapRow(R.id.lv_carinfo_infos, 0);
		follow(CarInfoActivity.class);
		assertEquals("京A12345", plate(R.id.cn_carinfo_carNumber));
		assertEquals("奥迪", text(R.id.tv_carinfo_brand));
		assertEquals("A4L-2014-2.0T", text(R.id.tv_carinfo_version));
		// The save button stays hidden until a value changes, and then it shows with the
		// save-changes label.
		assertFalse(view(R.id.title_right).isShown());
		tap(R.id.cn_carinfo_carNumber);
		pickPlate("京", "C88888");
		assertEquals("保存修改", text(R.id.title_right));
		tap(R.id.title_right);
		assertEquals("保存成功", toast());
		assertTrue(top() instanceof CarListActivity);
		assertEquals("京C88888", text(row(R.id.lv_carinfo_infos, 0), R.id.tv_carinfo_item_carNumber));
	}

	/** J15: a second car is deleted after confirming. */
	@Test
	public void deleteCar() {
		openCars();
		addSecondCar();
		// The second car can be deleted because it is not the only one.
		tapRow(R.id.lv_carinfo_infos, 1);
		follow(CarInfoActivity.class);
		tap(R.id.bt_carinfo_delete);
		assertTrue(dialogMessage().contains("是否删除车辆"));
		press(DialogInterface.BUTTON_POSITIVE);
		assertEquals("删除车辆成功", toast());
		assertTrue(top() instanceof CarListActivity);
		assertEquals(1, ((ListView) view(R.id.lv_carinfo_infos)).getCount());
		assertEquals("京A12345", text(row(R.id.lv_carinfo_infos, 0), R.id.tv_carinfo_item_carNumber));
	}

	/** J15 mistake: the only car cannot be deleted; no dialog, nothing sent. */
	@Test
	public void lastCarCannotBeDeleted() {
		openCars();
		tapRow(R.id.lv_carinfo_infos, 0);
		follow(CarInfoActivity.class);
		tap(R.id.bt_carinfo_delete);
		assertEquals("亲，最后一辆车不能删!", toast());
		// Either no alert was ever made or the latest one is not showing; both mean no
		// confirmation was asked.
		assertTrue(ShadowAlertDialog.getLatestAlertDialog() == null
				|| !ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertTrue(top() instanceof CarInfoActivity);
	}

	/** J16: brand (with the side bar's letter jump), model (国产/进口) and year come back to the form. */
	@Test
	public void pickBrandModelYear() {
		openCars();
		tap(R.id.title_right);
		follow(CarAddActivity.class);
		tap(R.id.rl_carinfo);
		follow(SelectBrandActivity.class);
		ListView brands = (ListView) view(R.id.lv_selectbrand);
		// There are six brands, and the message guards that the sixth starts off screen, so a
		// later read of row 5 proves the jump scrolled the list.
		assertEquals(6, brands.getCount());
		assertTrue("现代 is already shown", brands.getLastVisiblePosition() < 5);
		View bar = view(R.id.sb_selectbrand);
		long t = SystemClock.uptimeMillis();
		// The bar is treated as 26 evenly spaced letters, and 23.5 of 26 is the middle of the slot
		// at index 23.
		float y = bar.getHeight() * (23.5f / 26); // X
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, bar.getWidth() / 2f, y, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, bar.getWidth() / 2f, y, 0));
		JobSupport.settle();
		assertEquals("现代", text(row(R.id.lv_selectbrand, 5), R.id.tv_branditem_content));
		// A y of 1 pixel hits the top letter, which scrolls back to the first row.
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_DOWN, bar.getWidth() / 2f, 1, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, bar.getWidth() / 2f, 1, 0));
		JobSupport.settle();
		assertEquals(0, brands.getFirstVisiblePosition());
		tapRow(R.id.lv_selectbrand, 1);
		follow(SelectVersionActivity.class);
		assertEquals("宝马", text(R.id.title_middle));
		assertEquals("国产", text(row(R.id.lv_selectversion, 0), R.id.tv_versionitem_title));
		assertEquals("进口", text(row(R.id.lv_selectversion, 1), R.id.tv_versionitem_title));
		// This picks the second model group, then the second year, and the year screen returns
		// straight to the add form.
		tapRow(R.id.lv_selectversion, 1);
		follow(SelectYearActivity.class);
		tapRow(R.id.lv_selectyear, 1);
		assertTrue(top() instanceof CarAddActivity);
		assertEquals("宝马", text(R.id.tv_carinfo_brand));
		assertEquals("X5-2015-3.0T", text(R.id.tv_carinfo_version));
	}

	/** J17: a province and six characters (typed in lower case) come back as the plate. */
	@Test
	public void pickPlateJob() {
		openCars();
		tapRow(R.id.lv_carinfo_infos, 0);
		follow(CarInfoActivity.class);
		tap(R.id.cn_carinfo_carNumber);
		follow(SelectPlateActivity.class);
		assertEquals("A12345", text(R.id.et_plate_carNum));
		// The grid position is the province's index in StringUtil.provinceShort, so the test
		// follows that array's order.
		tapRow(R.id.gv_selectplate, Arrays.asList(StringUtil.provinceShort).indexOf("津"));
		// The number is typed in lower case, and the field shows it in upper case.
		type(R.id.et_plate_carNum, "b12345");
		assertEquals("B12345", text(R.id.et_plate_carNum));
		tap(R.id.title_right);
		assertTrue(top() instanceof CarInfoActivity);
		assertEquals("津B12345", plate(R.id.cn_carinfo_carNumber));
	}

	/** J17 mistakes: no province, then a number that is not six characters. */
	@Test
	public void plateNeedsProvinceAndSixCharacters() {
		openCars();
		tap(R.id.title_right);
		follow(CarAddActivity.class);
		tap(R.id.cn_carinfo_carNumber);
		follow(SelectPlateActivity.class);
		// There are six characters but no province, and the province is checked first.
		type(R.id.et_plate_carNum, "B12345");
		tap(R.id.title_right);
		assertEquals("您未选择归属地", toast());
		tapRow(R.id.gv_selectplate, 0);
		// Five characters are refused even with a province picked.
		type(R.id.et_plate_carNum, "B1234");
		tap(R.id.title_right);
		assertEquals("车牌号输入不正确", toast());
		assertTrue(top() instanceof SelectPlateActivity);
	}

	/**
	 * J18 (and J14's card): the three wheels set the tyre size, shown as W/F/RD and sent with the car;
	 * with engine and frame numbers the details are complete and the server extends the card.
	 */
	@Test
	public void tyreSize() {
		openCars();
		tapRow(R.id.lv_carinfo_infos, 0);
		follow(CarInfoActivity.class);
		type(R.id.ce_carinfo_eng, "EN123456");
		type(R.id.ce_carinfo_jar, "FR654321");
		tap(R.id.ll_carinfo_tire);
		follow(TireChoseActivity.class);
		tap(R.id.rl1);
		// The wheels end on indexes 6, 6 and 4, the same entries of the DataUtil arrays used to
		// build the expected size below.
		turn(R.id.wv1, 6);
		turn(R.id.wv2, 6);
		turn(R.id.wv3, 4);
		// The expected label joins the three arrays' entries with slashes and puts an R before the
		// last one.
		String size = DataUtil.tireTM[6] + "/" + DataUtil.tireBP[6] + "/R" + DataUtil.tireZJ[4];
		assertEquals(size, text(R.id.tv_tire_xinghao));
		tap(R.id.bt_tire_commit);
		assertEquals(size, text(R.id.tv_mycar_tire));
		// Saving with engine and frame numbers makes the details complete, so the server's card
		// dialog appears.
		tap(R.id.title_right);
		String message = dialogMessage();
		assertTrue(message, message.contains("卡号：") && message.contains("恭喜您，已放入您的卡包"));
		press(DialogInterface.BUTTON_POSITIVE);
		follow(RescueCardActivity.class);
		// Back from the wallet lands on the list, and reopening the car shows that the size was
		// stored.
		back();
		assertTrue(top() instanceof CarListActivity);
		tapRow(R.id.lv_carinfo_infos, 0);
		follow(CarInfoActivity.class);
		assertEquals(size, text(R.id.tv_mycar_tire));
	}

	/**
	 * J18 mistake: committing before any wheel is set; then a wheel kept at its first value counts
	 * with the two that were turned.
	 */
	@Test
	public void tyreNeedsAllThreeWheels() {
		openCars();
		tapRow(R.id.lv_carinfo_infos, 0);
		follow(CarInfoActivity.class);
		tap(R.id.ll_carinfo_tire);
		follow(TireChoseActivity.class);
		tap(R.id.rl1);
		// Committing with none of the wheels moved is refused, and the screen stays.
		tap(R.id.bt_tire_commit);
		assertEquals("请正确选择轮胎型号", toast());
		assertTrue(top() instanceof TireChoseActivity);
		// The first wheel is left at index 0 and still counts once the other two have been turned.
		turn(R.id.wv2, 3);
		turn(R.id.wv3, 2);
		tap(R.id.bt_tire_commit);
		assertEquals(DataUtil.tireTM[0] + "/" + DataUtil.tireBP[3] + "/R" + DataUtil.tireZJ[2], text(R.id.tv_mycar_tire));
	}
}
