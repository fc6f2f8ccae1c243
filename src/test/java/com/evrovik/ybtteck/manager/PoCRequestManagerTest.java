/*
 * Checks loginGetPassword through PoCRequestManager. A listener added twice must still be called
 * once per request, with the returned request id, on the main looper. With the Backend running,
 * the request succeeds with the server's s and m. Once it is stopped, a second request asked from
 * another thread fails with -1 and error type 1.
 */
package com.evrovik.ybtteck.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

import android.os.Bundle;
import android.os.Looper;

import com.evrovik.ybtteck.Host;
import com.evrovik.ybtteck.backend.Backend;
import com.evrovik.ybtteck.manager.PoCRequestManager.OnRequestFinishedListener;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PoCRequestManagerTest {

	private static final String PHONE = "13800138000";

	@Test
	public void loginGetPasswordAnswersOnTheMainThreadAndFailsWithoutTheServer() throws Exception {
		final List<Object[]> results = new ArrayList<Object[]>();
		// Each result keeps the request id, the result code, the payload and whether the callback
		// ran on the main looper.
		OnRequestFinishedListener listener = (requestId, resultCode, payload) -> results.add(new Object[] {
				requestId, resultCode, payload, Looper.myLooper() == Looper.getMainLooper() });
		final PoCRequestManager manager = PoCRequestManager.from(RuntimeEnvironment.getApplication());
		manager.addOnRequestFinishedListener(listener);
		// Screens add themselves again on every resume.
		manager.addOnRequestFinishedListener(listener);

		Backend backend = Backend.start();
		int sent;
		// The finally block stops the Backend even when an assertion inside fails.
		try {
			sent = manager.loginGetPassword(PHONE);
			Host.runRequests();
			// A password recorded for the phone shows that the request reached the Backend.
			assertNotNull(backend.passwordFor(PHONE));
		} finally {
			backend.stop();
		}
		// There is one result despite the two registrations.
		assertEquals(1, results.size());
		Bundle payload = (Bundle) results.get(0)[2];
		assertEquals(sent, results.get(0)[0]);
		assertEquals(0, results.get(0)[1]);
		// The payload carries the answer's JSON s and m fields as strings.
		assertEquals("1", payload.getString("s"));
		assertEquals("密码已发送到您的手机，请注意查收", payload.getString("m"));
		assertEquals(true, results.get(0)[3]);

		// Asked from a background thread, as the wait screen's poll does.
		final int[] again = new int[1];
		// The request is made on a plain thread after the Backend has stopped. join() makes sure
		// it was asked before the requests are run.
		Thread thread = new Thread(() -> again[0] = manager.loginGetPassword(PHONE));
		thread.start();
		thread.join();
		Host.runRequests();
		assertEquals(2, results.size());
		// Every call gets a new request id.
		assertNotEquals(sent, again[0]);
		assertEquals(again[0], results.get(1)[0]);
		assertEquals(-1, results.get(1)[1]);
		assertEquals(1, ((Bundle) results.get(1)[2]).getInt("com.foxykeep.datadroid.extras.error"));
		// The callback is still delivered on the main looper, though it was asked from a
		// background thread.
		assertEquals(true, results.get(1)[3]);
	}
}
