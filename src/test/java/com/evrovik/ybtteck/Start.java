package com.evrovik.ybtteck;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import com.evrovik.ybtteck.backend.Backend;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Starts the app on a simulated phone against the backend stand-in: mvn test -Dtest=Start
 * (surefire's default includes skip this class, so a plain mvn test does not run it). The phone
 * has a network location fix in Beijing, and its geocoder knows the address. Prints what the home
 * screen shows and saves it to target/home.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = Start.PhoneGeocoder.class)
public class Start {

	private static final double LATITUDE = 39.9087, LONGITUDE = 116.4500;

	@Test
	public void start() throws Exception {
		Backend backend = Backend.start();
		Application app = RuntimeEnvironment.getApplication();
		LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);

		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity home = Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
				.setup().get();

		Location fix = new Location(LocationManager.NETWORK_PROVIDER);
		fix.setLatitude(LATITUDE);
		fix.setLongitude(LONGITUDE);
		fix.setAccuracy(30);
		fix.setTime(System.currentTimeMillis());
		fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
		shadowOf(lm).simulateLocation(fix);
		// The fix is geocoded on a thread of the location stand-in; requests follow on the main
		// looper. Run them until none is left and none has come for a second.
		long quiet = System.currentTimeMillis() + 1000;
		while (System.currentTimeMillis() < quiet) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
			if (shadowOf(app).peekNextStartedService() != null) {
				Host.runRequests();
				quiet = System.currentTimeMillis() + 1000;
			}
		}

		View decor = home.getWindow().getDecorView();
		int w = decor.getResources().getDisplayMetrics().widthPixels;
		int h = decor.getResources().getDisplayMetrics().heightPixels;
		decor.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
		decor.layout(0, 0, w, h);
		System.out.println("城市: " + text(home, R.id.title_city));
		System.out.println("天气: " + text(home, R.id.weather_weather) + " " + text(home, R.id.weather_nowTemp)
				+ " (" + text(home, R.id.weather_lowTemp) + " ~ " + text(home, R.id.weather_highTemp) + ") "
				+ text(home, R.id.weather_xiche));
		System.out.println("限行尾号: 今天 " + text(home, R.id.limit_today) + ", 明天 " + text(home, R.id.limit_tomorrow));

		Bitmap shot = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(shot));
		File png = new File("target/home.png");
		png.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(png);
		shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("截图: " + png.getAbsolutePath());
		backend.stop();
	}

	private static String text(Activity activity, int id) {
		TextView tv = (TextView) activity.findViewById(id);
		return tv == null ? "-" : tv.getText().toString();
	}

	/** The phone's geocoder: the address of the simulated fix. */
	@Implements(Geocoder.class)
	public static class PhoneGeocoder {

		@Implementation
		protected static boolean isPresent() {
			return true;
		}

		@Implementation
		protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
			Address address = new Address(Locale.CHINA);
			address.setLatitude(latitude);
			address.setLongitude(longitude);
			address.setAdminArea("北京市");
			address.setLocality("北京市");
			address.setSubLocality("朝阳区");
			address.setAddressLine(0, "北京市朝阳区建国门外大街1号");
			return Collections.singletonList(address);
		}
	}
}
