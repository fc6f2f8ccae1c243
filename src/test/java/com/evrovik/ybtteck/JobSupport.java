/*
 * Keeps its own back stack of Robolectric activity controllers and moves screens through the
 * lifecycle Android would apply. follow opens the screen the top one started, settle answers
 * requests through Host and pops finished screens, handing their results to their callers. view,
 * tap, type and the row helpers find views on the shown dialog or top screen and act on them; the
 * pick and login helpers chain these into whole user flows. All state is static: the stack and
 * backend are shared by every helper, launchHome or openHome must come first, and close must end
 * each test.
 */
package com.evrovik.ybtteck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.evrovik.ybtteck.activity.HomeActivity;
import com.evrovik.ybtteck.activity.common.LoginActivity;
import com.evrovik.ybtteck.activity.common.RegisterActivity;
import com.evrovik.ybtteck.activity.common.SelectBrandActivity;
import com.evrovik.ybtteck.activity.common.SelectCityActivity;
import com.evrovik.ybtteck.activity.common.SelectPlateActivity;
import com.evrovik.ybtteck.activity.common.SelectVersionActivity;
import com.evrovik.ybtteck.activity.common.SelectYearActivity;
import com.evrovik.ybtteck.activity.rescue.RescueWaitActivity;
import com.evrovik.ybtteck.backend.Backend;
import com.evrovik.ybtteck.model.CityModel;
import com.evrovik.ybtteck.util.DataUtil;
import com.evrovik.ybtteck.util.UserUtil;
import com.evrovik.ybtteck.util.StringUtil;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

/**
 * Drives the app the way a user does under Robolectric: screens are opened from the launcher and
 * kept on a back stack like Android's, views are found on the shown screen and tapped, fields are
 * typed into, and every request is answered by the backend stand-in (Host.runRequests()). A
 * screen that finishes hands its result to its caller through onActivityResult, and the screen
 * below resumes.
 */
public final class JobSupport {

	/** One screen on the back stack: its controller, the intent that started it, and its caller. */
	private static class Screen {
		ActivityController<? extends Activity> controller;
		Intent intent;
		Activity caller;
		/**
		 * -1 means the screen was started without asking for a result; Android's startActivity
		 * passes that same code.
		 */
		int requestCode = -1;
		/** Results of screens above that finished while starting another; delivered when this one resumes. */
		final ArrayList<Screen> results = new ArrayList<Screen>();
	}

	/**
	 * Index 0 is home, the last entry is the top screen; cleared by openHome and close.
	 */
	private static final ArrayList<Screen> stack = new ArrayList<Screen>();

	/** The backend stand-in of the running test (started by launchHome()). */
	public static Backend backend;

	private JobSupport() {
	}

	/** Starts the backend stand-in and opens HomeActivity as the launcher does, declining the update offer. */
	public static HomeActivity launchHome() {
		// When no offer is shown nothing is pressed, so it works whether or not an update is on
		// offer.
		HomeActivity home = openHome();
		AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
		if (update != null && update.isShowing()) {
			press(AlertDialog.BUTTON_NEGATIVE);
		}
		return home;
	}

	/** Like launchHome(), but leaves the update offer, if any, shown (the update job answers it itself). */
	public static HomeActivity openHome() {
		// Started before the home screen is built, so requests made while it starts have a server.
		backend = Backend.start();
		stack.clear();
		// A new process: the app's static state starts over (Robolectric keeps it between tests).
		UserUtil.isLogFin = UserUtil.isNew = UserUtil.isChoseCar = UserUtil.isLastCar = UserUtil.isCarList = false;
		DataUtil.cityModel = new CityModel();
		DataUtil.wList.clear();
		DataUtil.limit = null;
		DataUtil.weather = null;
		HomeActivity.homeSta = "";
		HomeActivity.updateInfo = null;
		RescueWaitActivity.waitSta = "";
		Screen s = new Screen();
		s.intent = new Intent(Intent.ACTION_MAIN);
		// setup runs the home screen through create, start and resume and makes it visible.
		s.controller = Robolectric.buildActivity(HomeActivity.class, s.intent).setup();
		stack.add(s);
		// Answers what the home screen asked for while starting.
		settle();
		return (HomeActivity) s.controller.get();
	}

	/** The screen on top of the back stack. */
	public static Activity top() {
		// Throws IndexOutOfBoundsException if no screen is open.
		return stack.get(stack.size() - 1).controller.get();
	}

	/** Opens the screen the app last started (must be a cls) over the one below, as Android does; returns it. */
	public static <T extends Activity> T follow(Class<T> cls) {
		Screen below = stack.get(stack.size() - 1);
		ShadowActivity shadow = shadowOf(below.controller.get());
		// Robolectric records each start in both lists; both are taken here, or settle would see
		// the plain record and keep a finished screen on the stack.
		ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
		shadow.getNextStartedActivity();
		assertNotNull("no screen was started", started);
		assertEquals(cls.getName(), started.intent.getComponent().getClassName());
		// The screen below is paused before the new one is built, as Android pauses the current
		// screen first.
		below.controller.pause();
		Screen s = new Screen();
		s.intent = started.intent;
		s.requestCode = started.requestCode;
		s.caller = below.controller.get();
		s.controller = Robolectric.buildActivity(cls, started.intent).setup();
		// Screens that finished while starting this one go away; the others stay stopped below.
		for (int i = stack.size() - 1; i >= 0; i--) {
			Screen old = stack.get(i);
			if (old.controller.get().isFinishing()) {
				stack.remove(i);
				Screen caller = screenOf(old.caller);
				if (old.requestCode >= 0 && caller != null) {
					caller.results.add(old);
				}
				old.controller.stop().destroy();
			}
		}
		// A screen that finished itself was already removed and destroyed above, so only one that
		// stays is stopped.
		if (!below.controller.get().isFinishing()) {
			below.controller.stop();
		}
		stack.add(s);
		settle();
		return cls.cast(s.controller.get());
	}

	/** Answers pending requests, then closes finished screens: results go to onActivityResult, the one below resumes. */
	public static void settle() {
		// Idling first runs posted work, such as a finish or a service start, before requests are
		// run.
		shadowOf(Looper.getMainLooper()).idle();
		Host.runRequests();
		// A finished screen that has started another is left for follow to handle, so the new
		// screen opens over it.
		while (stack.size() > 1 && top().isFinishing()
				&& shadowOf(top()).peekNextStartedActivity() == null) {
			Screen done = stack.remove(stack.size() - 1);
			Screen below = stack.get(stack.size() - 1);
			done.controller.pause();
			// Only a screen started for a result by the screen now below hands its result here;
			// others were queued on their callers by follow.
			if (done.requestCode >= 0 && done.caller == below.controller.get()) {
				below.results.add(done);
			}
			// Results are delivered in the order they were queued, and receiveResult calls the
			// caller's onActivityResult before it resumes.
			for (Screen r : below.results) {
				Activity ra = r.controller.get();
				shadowOf(r.caller).receiveResult(r.intent, shadowOf(ra).getResultCode(),
						shadowOf(ra).getResultIntent());
			}
			below.results.clear();
			// The screen below resumes before the closed one is stopped and destroyed, as in
			// Android.
			below.controller.restart().resume();
			done.controller.stop().destroy();
			// Runs requests started by onActivityResult or the resume; runRequests idles after
			// each one, and the loop then checks the new top.
			Host.runRequests();
		}
	}

	/**
	 * Null when the activity is no longer on the stack.
	 */
	private static Screen screenOf(Activity a) {
		for (Screen s : stack) {
			if (s.controller.get() == a) {
				return s;
			}
		}
		return null;
	}

	/** The view with this id on the shown dialog or the top screen, a shown one if there is one. */
	public static View view(int id) {
		// Only the latest dialog is searched, and only while it shows; otherwise the top screen
		// is.
		Dialog d = ShadowDialog.getLatestDialog();
		View v = null;
		if (d != null && d.isShowing()) {
			v = find(d.getWindow().getDecorView(), id);
		}
		if (v == null) {
			v = find(top().getWindow().getDecorView(), id);
		}
		assertNotNull("no view " + id, v);
		return v;
	}

	/**
	 * Several views can share an id (pages of tabs, for example), so a shown one wins; if none is
	 * shown, the first in tree order is returned.
	 */
	private static View find(View root, int id) {
		ArrayList<View> all = new ArrayList<View>();
		collect(root, id, all);
		for (View v : all) {
			if (v.isShown()) {
				return v;
			}
		}
		return all.isEmpty() ? null : all.get(0);
	}

	/**
	 * Depth-first, parent before children, so out keeps tree order.
	 */
	private static void collect(View v, int id, ArrayList<View> out) {
		if (v.getId() == id) {
			out.add(v);
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				collect(g.getChildAt(i), id, out);
			}
		}
	}

	/** The text of the TextView with this id (see view(id)). */
	public static String text(int id) {
		return ((TextView) view(id)).getText().toString();
	}

	/** The text of the TextView with this id inside root (a list row, for example). */
	public static String text(View root, int id) {
		// Fails with a NullPointerException if root holds no view with this id.
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** Taps the shown view with this id, then settles (see settle()). */
	public static void tap(int id) {
		tap(view(id));
	}

	/** Taps a shown view, then settles (see settle()). */
	public static void tap(View v) {
		// The assertion runs before the click, so a hidden view fails the test instead of
		// receiving a click.
		assertTrue("tapped view is not shown", v.isShown());
		v.performClick();
		settle();
	}

	/** Types text into the shown field with this id (an EditText or a view holding one). */
	public static void type(int id, String text) {
		View v = view(id);
		assertTrue("field is not shown", v.isShown());
		EditText et = editText(v);
		assertNotNull("no field in view " + id, et);
		// Focused before the text is set, as a user's typing would be; no settle follows, the next
		// tap settles.
		et.requestFocus();
		et.setText(text);
	}

	/**
	 * Depth-first, returning the first EditText found, v itself included.
	 */
	private static EditText editText(View v) {
		if (v instanceof EditText) {
			return (EditText) v;
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				EditText et = editText(g.getChildAt(i));
				if (et != null) {
					return et;
				}
			}
		}
		return null;
	}

	/** The shown row at position of the list (or grid) with this id. */
	public static View row(int listId, int position) {
		AdapterView<?> list = (AdapterView<?>) view(listId);
		// Runs pending layout so the list's children match its adapter.
		ShadowLooper.idleMainLooper();
		// Only shown rows are children: with position 3 first visible, position 5 is child 2; a
		// row off screen gives null and fails.
		View row = list.getChildAt(position - list.getFirstVisiblePosition());
		assertNotNull("row " + position + " is not shown", row);
		return row;
	}

	/** Taps the row at position of the list (or grid) with this id, then settles. */
	public static void tapRow(int listId, int position) {
		AdapterView<?> list = (AdapterView<?>) view(listId);
		View row = row(listId, position);
		// Calls the list's item click listener with the row, its position and its adapter id.
		list.performItemClick(row, position, list.getItemIdAtPosition(position));
		settle();
	}

	/** The position of the first row of the list whose text view textId shows text, or -1. */
	public static int rowWith(int listId, int textId, String text) {
		AdapterView<?> list = (AdapterView<?>) view(listId);
		ShadowLooper.idleMainLooper();
		// Only the shown children are checked; the result is an adapter position, not a child
		// index.
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView tv = (TextView) list.getChildAt(i).findViewById(textId);
			if (tv != null && text.equals(tv.getText().toString())) {
				return list.getFirstVisiblePosition() + i;
			}
		}
		return -1;
	}

	/** Presses a button (DialogInterface.BUTTON_POSITIVE, ...) of the shown AlertDialog, then settles. */
	public static void press(int which) {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue("no dialog is shown", d != null && d.isShowing());
		// tap also asserts the button is shown and settles afterwards.
		tap(d.getButton(which));
	}

	/** The message of the shown AlertDialog. */
	public static String dialogMessage() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue("no dialog is shown", d != null && d.isShowing());
		return shadowOf(d).getMessage().toString();
	}

	/** The text of the latest toast, or null. */
	public static String toast() {
		// Toasts stay recorded, so a toast from an earlier step is returned if none was shown
		// since.
		return ShadowToast.getTextOfLatestToast();
	}

	/** Presses the back key on the top screen, then settles. */
	public static void back() {
		// Calls onBackPressed directly rather than dispatching a key event.
		top().onBackPressed();
		settle();
	}

	/** Drags the shown view vertically by dy pixels with a slow finger (no fling), then settles. */
	public static void drag(View v, int dy) {
		assertTrue("dragged view is not shown", v.isShown());
		long t = SystemClock.uptimeMillis();
		int x = v.getWidth() / 2;
		int y = v.getHeight() / 2;
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// Ten moves 200 ms apart and the lift 1 s after the last; with dy = -600, step 3 is at y -
		// 180 (integer division).
		int steps = 10;
		for (int i = 1; i <= steps; i++) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 200, MotionEvent.ACTION_MOVE, x,
					y + dy * i / steps, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + steps * 200 + 1000, MotionEvent.ACTION_UP,
				x, y + dy, 0));
		settle();
	}

	/** After a tap that opens SelectPlateActivity: taps the province, types the number and confirms. */
	public static void pickPlate(String province, String number) {
		follow(SelectPlateActivity.class);
		// The province's index in StringUtil.provinceShort is its position in the grid; an unknown
		// province gives -1 and row fails.
		tapRow(R.id.gv_selectplate, Arrays.asList(StringUtil.provinceShort).indexOf(province));
		type(R.id.et_plate_carNum, number);
		// title_right confirms the plate on the picker's title bar.
		tap(R.id.title_right);
	}

	/** After a tap that opens SelectBrandActivity: taps these rows of the brand, model and year lists. */
	public static void pickCar(int brandRow, int versionRow, int yearRow) {
		follow(SelectBrandActivity.class);
		tapRow(R.id.lv_selectbrand, brandRow);
		follow(SelectVersionActivity.class);
		tapRow(R.id.lv_selectversion, versionRow);
		follow(SelectYearActivity.class);
		tapRow(R.id.lv_selectyear, yearRow);
	}

	/** From HomeActivity: Home tab, the city in the title, and the city's row in SelectCityActivity. */
	public static void pickCity(String name) {
		tap(R.id.iv_first);
		tap(R.id.title_city);
		follow(SelectCityActivity.class);
		// the cities are saved on another thread before the list shows them
		waitUntil(() -> rowWith(R.id.lv, R.id.title, name) >= 0);
		tapRow(R.id.lv, rowWith(R.id.lv, R.id.title, name));
	}

	/** From HomeActivity: Mine tab, login, texted password, log in a registered phone; ends on the Mine tab. */
	public static void logIn(String phone) {
		tap(R.id.iv_fourth);
		tap(R.id.rl_mine_icon);
		follow(LoginActivity.class);
		type(R.id.le_login_phone, phone);
		// tv_login_password is tapped before the password is typed, as the texted-password step.
		tap(R.id.tv_login_password);
		type(R.id.le_login_password, backend.passwordFor(phone));
		tap(R.id.bt_login_submit);
		// A failed login stays on LoginActivity, and the message shows the last toast.
		assertTrue("login failed: " + toast(), top() instanceof HomeActivity);
	}

	/** From HomeActivity: Mine tab, login, 注册 with plate, first brand/model/year, texted password; ends logged in on Mine. */
	public static void register(String phone, String province, String number) {
		tap(R.id.iv_fourth);
		tap(R.id.rl_mine_icon);
		follow(LoginActivity.class);
		tap(R.id.tv_login_register);
		follow(RegisterActivity.class);
		tap(R.id.cn_register_carNumber);
		pickPlate(province, number);
		tap(R.id.tv_register_selectBrand);
		pickCar(0, 0, 0);
		type(R.id.le_register_phone, phone);
		tap(R.id.bt_register_getPassword);
		type(R.id.le_register_password, backend.passwordFor(phone));
		tap(R.id.bt_register_commit);
		// bt_cancle is tapped after commit, before checking that home is on top.
		tap(R.id.bt_cancle);
		assertTrue("registration failed: " + toast(), top() instanceof HomeActivity);
	}

	/** The body of a GET of url, through the JVM proxy (the backend stand-in), as a WebView would load it. */
	public static String fetch(String url) throws IOException {
		// No proxy is set here; openConnection uses the JVM's default proxy selection.
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		try {
			// HttpURLConnection throws an IOException here for an error status (400 or above), so
			// only successful bodies are returned.
			InputStream in = c.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) != -1;) {
				out.write(buf, 0, n);
			}
			// Bytes are gathered in 4 KB reads and decoded as UTF-8 only at the end, so a
			// character split between reads stays whole.
			return out.toString("UTF-8");
		} finally {
			c.disconnect();
		}
	}

	/** Idles the main looper until the condition holds (work on other threads, e.g. pictures), at most 5 s. */
	public static void waitUntil(Callable<Boolean> condition) {
		long end = System.currentTimeMillis() + 5000;
		try {
			// The condition is checked before any sleep, so one that already holds returns at
			// once.
			while (!condition.call()) {
				// An AssertionError is not an Exception, so the timeout passes through the catch
				// unchanged; exceptions from the condition are wrapped.
				assertTrue("timed out", System.currentTimeMillis() < end);
				Thread.sleep(20);
				shadowOf(Looper.getMainLooper()).idle();
			}
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** Turns the device's network on or off (what StringUtil.isNetworkConnected reads). */
	public static void setOnline(boolean online) {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
		// A null active network reads as offline; online is a connected Wi-Fi network.
		shadowOf(cm).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
				NetworkInfo.State.CONNECTED) : null);
	}

	/**
	 * The device's location fix at lat/lng, where the geocoder finds city and address (the test class
	 * needs @Config(shadows = JobSupport.Places.class)); the app gets it on the main looper.
	 */
	public static void locate(double lat, double lng, String city, String address) {
		Address place = new Address(Locale.CHINA);
		place.setLatitude(lat);
		place.setLongitude(lng);
		place.setLocality(city);
		place.setAddressLine(0, address);
		// Set before the fix is simulated, so the app's geocoder call already finds this place.
		Places.here = Collections.singletonList(place);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(lat);
		fix.setLongitude(lng);
		// 30 m accuracy, stamped with the current wall and elapsed-realtime clocks.
		fix.setAccuracy(30);
		fix.setTime(System.currentTimeMillis());
		fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication()
				.getSystemService(android.content.Context.LOCATION_SERVICE);
		shadowOf(lm).simulateLocation(fix);
	}

	/** The simulated device's geocoder: every place is the one last given to locate(). */
	@Implements(Geocoder.class)
	public static class Places {
		/**
		 * Starts empty and keeps the last place from locate; openHome does not reset it.
		 */
		static List<Address> here = Collections.emptyList();

		@Implementation
		protected static boolean isPresent() {
			// Reports a geocoder, so the app goes on to call getFromLocation.
			return true;
		}

		@Implementation
		protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
			// The coordinates and maxResults are ignored.
			return here;
		}
	}

	/** A @Rule: each test starts from launchHome() and ends with close(). */
	public static ExternalResource fromHome() {
		return new ExternalResource() {
			@Override
			protected void before() {
				launchHome();
			}

			@Override
			protected void after() {
				close();
			}
		};
	}

	/** Closes every screen on the back stack and stops the backend (for @After). */
	public static void close() {
		for (int i = stack.size() - 1; i >= 0; i--) {
			ActivityController<? extends Activity> c = stack.get(i).controller;
			c.get().finish();
			// Only the top screen is paused and stopped; follow has already done so for the ones
			// below.
			if (i == stack.size() - 1) {
				c.pause().stop();
			}
			c.destroy();
		}
		stack.clear();
		// Null when no home was opened or close already ran; set to null so a second close does
		// not stop it again.
		if (backend != null) {
			backend.stop();
			backend = null;
		}
	}
}
