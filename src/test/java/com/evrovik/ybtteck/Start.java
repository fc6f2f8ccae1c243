/*
 * Launches the app's launcher activity with the backend running and gives it a location fix in
 * Beijing. It then lays out the window at the screen's pixel size, prints the home screen's city,
 * weather and plate-limit texts, and renders the screen to a PNG. Host.runRequests runs twice:
 * once for the requests sent at startup and once for those that follow the geocoded fix, which
 * appear only after the wait.
 */
package com.evrovik.ybtteck;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import com.evrovik.ybtteck.backend.Backend;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app on a simulated phone against the backend stand-in: mvn test -Dtest=Start
 * (surefire's default includes skip this class, so a plain mvn test does not run it). The phone
 * has a location fix in Beijing, and its geocoder knows the address. Prints what the home
 * screen shows and saves it to target/home.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = JobSupport.Places.class)
public class Start {

	private static final double LATITUDE = 39.9087, LONGITUDE = 116.4500;

	@Test
	public void start() throws Exception {
		Backend backend = Backend.start();
		Application app = RuntimeEnvironment.getApplication();

		// The launcher component is read from the package manager, so the run starts at whatever
		// activity the manifest marks. setup() takes it through create, start, resume and visible.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity home = Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
				.setup().get();

		Host.runRequests();
		JobSupport.locate(LATITUDE, LONGITUDE, "北京市", "北京市朝阳区建国门外大街1号");
		// The fix is geocoded on a thread of the location stand-in; its requests follow on the main looper.
		JobSupport.waitUntil(() -> shadowOf(app).peekNextStartedService() != null);
		Host.runRequests();

		View decor = home.getWindow().getDecorView();
		// With w360dp-h640dp at xhdpi density 2.0, the size comes to 720 by 1280 pixels.
		int w = decor.getResources().getDisplayMetrics().widthPixels;
		int h = decor.getResources().getDisplayMetrics().heightPixels;
		// Measured and laid out by hand at exactly the screen size, so the views have real bounds
		// before draw. A window never laid out would draw an empty image.
		decor.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
		decor.layout(0, 0, w, h);
		System.out.println("城市: " + text(home, R.id.title_city));
		System.out.println("天气: " + text(home, R.id.weather_weather) + " " + text(home, R.id.weather_nowTemp)
				+ " (" + text(home, R.id.weather_lowTemp) + " ~ " + text(home, R.id.weather_highTemp) + ") "
				+ text(home, R.id.weather_xiche));
		System.out.println("限行尾号: 今天 " + text(home, R.id.limit_today) + ", 明天 " + text(home, R.id.limit_tomorrow));

		Bitmap shot = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		// NATIVE graphics mode makes this draw real pixels into the ARGB_8888 bitmap.
		decor.draw(new Canvas(shot));
		// The path is relative to the working directory, which under Maven is the module root.
		// mkdirs creates target if it is missing, and PNG ignores the quality of 100 because it is
		// lossless.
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
		// A missing view prints "-" instead of failing, so the report still prints if a layout
		// lacks one of the ids.
		return tv == null ? "-" : tv.getText().toString();
	}
}
