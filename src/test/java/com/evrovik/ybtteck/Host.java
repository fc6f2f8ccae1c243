/*
 * Runs every PoCService start the application recorded, one at a time, waits until each has
 * stopped itself, then idles the main looper so its results reach their listeners;
 * JobSupport.settle calls it after each tap.
 */
package com.evrovik.ybtteck;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.evrovik.ybtteck.service.PoCService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;

/**
 * Does for tests what the device does with the app's requests: Robolectric only records started
 * services, so each recorded PoCService intent is run here by a real PoCService (its own worker
 * threads, its real result delivery), and the main looper is idled once the service has stopped
 * itself, so the results reach the listeners. Requests made by those listeners are run too.
 */
public class Host {

	/**
	 * A wait for each request, well above the 5 s of JobSupport.waitUntil.
	 */
	private static final long TIMEOUT_MS = 30000;

	public static void runRequests() {
		ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
		Intent intent;
		// Read afresh on each round, so starts made by listeners during the idle below are also
		// run.
		while ((intent = app.getNextStartedService()) != null) {
			// Starts of other services are taken off the record and dropped.
			if (!PoCService.class.getName().equals(intent.getComponent().getClassName())) {
				continue;
			}
			ServiceController<PoCService> controller = Robolectric.buildService(PoCService.class, intent)
					.create().startCommand(0, 1);
			long deadline = System.currentTimeMillis() + TIMEOUT_MS;
			// The service stops itself after its worker has handed over the result.
			while (!shadowOf(controller.get()).isStoppedBySelf()) {
				if (System.currentTimeMillis() > deadline) {
					throw new AssertionError("request still running after " + TIMEOUT_MS + " ms: " + intent);
				}
				try {
					Thread.sleep(10);
				} catch (InterruptedException e) {
					throw new AssertionError(e);
				}
			}
			// Destroyed before idling, so the service is gone when the results are handed on.
			controller.destroy();
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}
