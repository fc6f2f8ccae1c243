/*
 * Robolectric tests for the account screens: the texted password, registering with a first car,
 * the agreement page, logging in and out, and the About page. Each test starts at HomeActivity
 * through the JobSupport rule. It moves between screens by tapping view ids and following each
 * activity that is started. It then checks toasts, the login state kept by UserUtil, what the
 * backend object recorded, and the URLs loaded by web views.
 */
package com.evrovik.ybtteck;

import static com.evrovik.ybtteck.JobSupport.backend;
import static com.evrovik.ybtteck.JobSupport.dialogMessage;
import static com.evrovik.ybtteck.JobSupport.fetch;
import static com.evrovik.ybtteck.JobSupport.follow;
import static com.evrovik.ybtteck.JobSupport.pickCar;
import static com.evrovik.ybtteck.JobSupport.pickPlate;
import static com.evrovik.ybtteck.JobSupport.press;
import static com.evrovik.ybtteck.JobSupport.tap;
import static com.evrovik.ybtteck.JobSupport.text;
import static com.evrovik.ybtteck.JobSupport.toast;
import static com.evrovik.ybtteck.JobSupport.top;
import static com.evrovik.ybtteck.JobSupport.type;
import static com.evrovik.ybtteck.JobSupport.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.evrovik.ybtteck.activity.HomeActivity;
import com.evrovik.ybtteck.activity.car.CarInfoActivity;
import com.evrovik.ybtteck.activity.common.AboutUsActivity;
import com.evrovik.ybtteck.activity.common.ArgumentActivity;
import com.evrovik.ybtteck.activity.common.LoginActivity;
import com.evrovik.ybtteck.activity.common.RegisterActivity;
import com.evrovik.ybtteck.activity.rescue.RescueCardActivity;
import com.evrovik.ybtteck.myView.CarNumberView;
import com.evrovik.ybtteck.myView.CommonDialog;
import com.evrovik.ybtteck.util.UserUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Issue 6: the account jobs (J06-J11), run from HomeActivity against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

	private static final String PHONE = "13800138000";
	/**
	 * This is the exact toast expected after a password is sent, on both the login screen and the
	 * register screen.
	 */
	private static final String SENT = "密码已发送到您的手机，请注意查收";

	/**
	 * The rule's before and after steps come from JobSupport and put the app at HomeActivity for
	 * every test.
	 */
	@Rule
	public final ExternalResource home = JobSupport.fromHome();

	/**
	 * This taps the fourth tab, then the profile icon, which opens LoginActivity while nobody is
	 * logged in.
	 */
	private static void openLogin() {
		tap(R.id.iv_fourth);
		tap(R.id.rl_mine_icon);
		follow(LoginActivity.class);
	}

	/**
	 * The register screen is reached only through the link on the login screen.
	 */
	private static void openRegister() {
		openLogin();
		tap(R.id.tv_login_register);
		follow(RegisterActivity.class);
	}

	private static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	/** J07: the password comes by text message, on the login screen and on the register screen, which counts down. */
	@Test
	public void passwordByTextMessage() {
		openLogin();
		type(R.id.le_login_phone, PHONE);
		tap(R.id.tv_login_password);
		assertEquals(SENT, toast());
		// The backend keeps the password it generated for each phone, and later steps type it in
		// as if it had been read from the message.
		assertNotNull(backend.passwordFor(PHONE));
		// The request is looked up by its path and must have been made over TLS.
		assertTrue(backend.overTls("login/getPassword1_3"));

		tap(R.id.tv_login_register);
		follow(RegisterActivity.class);
		type(R.id.le_register_phone, "13900139000");
		tap(R.id.bt_register_getPassword);
		assertEquals(SENT, toast());
		assertNotNull(backend.passwordFor("13900139000"));
		View button = view(R.id.bt_register_getPassword);
		// Right after a send, the button shows a count of seconds and cannot be tapped.
		assertTrue(text(R.id.bt_register_getPassword).matches("\\d+秒"));
		assertFalse(button.isClickable());
		// Moving the main looper's clock forward 61 seconds runs the whole countdown, after which
		// the label and clickability come back.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		assertEquals("获取密码", text(R.id.bt_register_getPassword));
		assertTrue(button.isClickable());
	}

	/** J07 mistake: no phone typed, so nothing is sent and no countdown starts. */
	@Test
	public void passwordWithoutPhoneIsRefused() {
		openRegister();
		tap(R.id.bt_register_getPassword);
		assertEquals("请正确填写您的手机号", toast());
		// The unchanged label shows that no countdown started.
		assertEquals("获取密码", text(R.id.bt_register_getPassword));
	}

	/**
	 * J06: plate, brand, model and year are picked, the texted password typed; the new user is saved
	 * and the card dialog opens the car through getVehicleInfo.
	 */
	@Test
	public void registerWithFirstCar() {
		openRegister();
		tap(R.id.cn_register_carNumber);
		pickPlate("京", "A12345");
		assertEquals("京A12345", ((CarNumberView) view(R.id.cn_register_carNumber)).getNumber());
		tap(R.id.tv_register_selectBrand);
		// These are indexes into the brand, model and year lists; 0, 0, 0 gives the values checked
		// next.
		pickCar(0, 0, 0);
		assertEquals("奥迪", text(R.id.tv_register_brand));
		assertEquals("A4L-2014-2.0T", text(R.id.tv_register_version));
		type(R.id.le_register_phone, PHONE);
		tap(R.id.bt_register_getPassword);
		type(R.id.le_register_password, backend.passwordFor(PHONE));
		tap(R.id.bt_register_commit);

		assertEquals("注册成功，获赠救援卡一张", toast());
		assertTrue(backend.overTls("login/registration1_3"));
		// Registering also logs the user in and stores the phone.
		assertEquals(PHONE, UserUtil.getPhone(app()));
		assertTrue(UserUtil.isLogin(app()));
		// Registration ends with the app's own CommonDialog, and its bt_yanchang button opens the
		// new car's details.
		assertTrue(ShadowDialog.getLatestDialog() instanceof CommonDialog);
		tap(R.id.bt_yanchang);
		follow(CarInfoActivity.class);
		assertEquals("京A12345", ((CarNumberView) view(R.id.cn_carinfo_carNumber)).getNumber());
		assertEquals("奥迪", text(R.id.tv_carinfo_brand));
	}

	/** J06 branch: the card dialog's 我的卡包 opens the card wallet. */
	@Test
	public void registerCardDialogOpensWallet() {
		openRegister();
		tap(R.id.cn_register_carNumber);
		pickPlate("沪", "B12345");
		tap(R.id.tv_register_selectBrand);
		pickCar(1, 0, 0);
		type(R.id.le_register_phone, PHONE);
		tap(R.id.bt_register_getPassword);
		type(R.id.le_register_password, backend.passwordFor(PHONE));
		tap(R.id.bt_register_commit);
		// tv_myCard is a button in the card dialog that registration left open.
		tap(R.id.tv_myCard);
		follow(RescueCardActivity.class);
	}

	/** J06 mistake: 注册 on an empty form asks for the plate first and sends nothing. */
	@Test
	public void registerEmptyFormAsksForPlate() {
		openRegister();
		// The plate is the first field checked, so the empty form fails on it, the screen stays,
		// and no login is stored.
		tap(R.id.bt_register_commit);
		assertEquals("请正确填写您的车牌号", toast());
		assertFalse(UserUtil.isLogin(app()));
		assertTrue(top() instanceof RegisterActivity);
	}

	/** J08: the agreement link opens the page the server serves. */
	@Test
	public void readServiceAgreement() throws Exception {
		openRegister();
		tap(R.id.tv_register_argument);
		follow(ArgumentActivity.class);
		// The shadow records the URL the WebView was told to load; fetch() then gets that page
		// from the backend so its text can be checked.
		String url = shadowOf((WebView) view(R.id.wv_argument)).getLastLoadedUrl();
		assertEquals("http://www.app-service.example/console/mobile/common/getServiceAgreement", url);
		assertTrue(fetch(url).contains("服务协议"));
	}

	/**
	 * J09: log in with the texted password, asked for by 我的卡包; the Mine tab then shows the phone and
	 * 退出登陆, and the app goes on to the card wallet.
	 */
	@Test
	public void logIn() {
		// JobSupport.register leaves the user logged in, so the test logs out first in order to
		// reach login from an entry that needs it.
		JobSupport.register(PHONE, "京", "A12345");
		tap(R.id.tv_mine_exit);
		press(DialogInterface.BUTTON_POSITIVE);
		assertFalse(UserUtil.isLogin(app()));

		// The card wallet entry needs a login, so it leads to LoginActivity; after a successful
		// login the app goes on to RescueCardActivity, which the last follow checks.
		tap(R.id.ll_mine_card);
		follow(LoginActivity.class);
		type(R.id.le_login_phone, PHONE);
		type(R.id.le_login_password, backend.passwordFor(PHONE));
		tap(R.id.bt_login_submit);
		assertEquals("登录成功", toast());
		assertTrue(backend.overTls("login/login1_3"));
		assertTrue(top() instanceof HomeActivity);
		assertEquals(PHONE, UserUtil.getPhone(app()));
		assertEquals(PHONE, text(R.id.tv_mine_phone));
		assertEquals("退出登陆", text(R.id.tv_mine_exit));
		assertTrue(view(R.id.tv_mine_exit).isShown());
		follow(RescueCardActivity.class);
	}

	/** J09 mistake: 登录 with both fields empty asks for the password. */
	@Test
	public void logInEmptyAsksForPassword() {
		openLogin();
		tap(R.id.bt_login_submit);
		assertEquals("请输入密码", toast());
		assertTrue(top() instanceof LoginActivity);
	}

	/** J09 error: the server refuses an unknown phone; its message shows and the screen stays. */
	@Test
	public void logInRefusedKeepsScreen() {
		openLogin();
		type(R.id.le_login_phone, PHONE);
		// A password is asked for the unregistered phone so there is one to type, and the server
		// still refuses the login.
		tap(R.id.tv_login_password);
		type(R.id.le_login_password, backend.passwordFor(PHONE));
		tap(R.id.bt_login_submit);
		assertEquals("该手机号尚未注册", toast());
		assertTrue(top() instanceof LoginActivity);
		// The login screen is still on top and is not finishing, which shows a refusal does not
		// close it.
		assertFalse(top().isFinishing());
		assertFalse(UserUtil.isLogin(app()));
	}

	/** J10: 退出登陆, confirmed: the user is cleared, FinalDb's tables dropped, the Mine tab logged out. */
	@Test
	public void logOut() {
		JobSupport.register(PHONE, "京", "A12345");
		// A city is picked so that stored data exists before logout; the tables count must be
		// above zero for the later 0 to prove anything.
		JobSupport.pickCity("北京");
		tap(R.id.iv_fourth);
		assertTrue(tables() > 0);
		tap(R.id.tv_mine_exit);
		assertTrue(dialogMessage().contains("您确定退出？"));
		press(DialogInterface.BUTTON_POSITIVE);
		assertEquals("退出登录成功", toast());
		assertFalse(UserUtil.isLogin(app()));
		// Logout drops every one of the app's tables, not only the user's rows.
		assertEquals(0, tables());
		assertEquals("点击图片登陆", text(R.id.tv_mine_phone));
		assertFalse(view(R.id.tv_mine_exit).isShown());
	}

	/** The app's tables in FinalDb's database. */
	private static long tables() {
		// This opens the app's database by file name and counts the table rows in sqlite_master,
		// leaving out SQLite's internal tables and Android's locale table.
		SQLiteDatabase db = app().openOrCreateDatabase("afinal.db", Context.MODE_PRIVATE, null);
		return DatabaseUtils.queryNumEntries(db, "sqlite_master",
				"type='table' AND name NOT LIKE 'sqlite_%' AND name<>'android_metadata'");
	}

	/** J10 branch: cancelling the dialog changes nothing. */
	@Test
	public void logOutCancelled() {
		JobSupport.register(PHONE, "京", "A12345");
		// The toast count is taken before the dialog opens, so an unchanged count after cancelling
		// proves no toast was shown.
		int toasts = ShadowToast.shownToastCount();
		tap(R.id.tv_mine_exit);
		press(DialogInterface.BUTTON_NEGATIVE);
		assertEquals(toasts, ShadowToast.shownToastCount());
		assertTrue(UserUtil.isLogin(app()));
		assertEquals(PHONE, text(R.id.tv_mine_phone));
	}

	/** J11: About us loads the server's page. */
	@Test
	public void aboutUs() throws Exception {
		tap(R.id.iv_fourth);
		tap(R.id.ll_mine_aboutUs);
		follow(AboutUsActivity.class);
		assertEquals("关于我们", text(R.id.title_middle));
		String url = shadowOf((WebView) view(R.id.wv_aboutus)).getLastLoadedUrl();
		assertEquals("http://www.app-service.example/console/mobile/common/aboutUs", url);
		assertTrue(fetch(url).contains("关于我们"));
	}

	/** J11 offline: the bundled exception page is loaded instead. */
	@Test
	public void aboutUsOffline() throws Exception {
		tap(R.id.iv_fourth);
		// The network goes off only after the Mine tab is open, so only the About page runs
		// offline.
		JobSupport.setOnline(false);
		tap(R.id.ll_mine_aboutUs);
		follow(AboutUsActivity.class);
		String url = shadowOf((WebView) view(R.id.wv_aboutus)).getLastLoadedUrl();
		assertEquals("file:///android_asset/html/exception.html", url);
		// Opening and closing the asset proves the fallback page is bundled; a missing file would
		// throw.
		app().getAssets().open("html/exception.html").close();
	}
}
