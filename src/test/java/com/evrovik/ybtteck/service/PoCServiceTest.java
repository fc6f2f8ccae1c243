/*
 * Sends PoCRequestManager requests to a StubHttp reached through the JVM's proxy properties. Each
 * test checks that exactly one failure comes back, with the request's id and the expected error
 * type.
 */
package com.evrovik.ybtteck.service;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;

import com.evrovik.ybtteck.Host;
import com.evrovik.ybtteck.StubHttp;
import com.evrovik.ybtteck.manager.PoCRequestManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Failures reach the listener as -1 with the error type the screens report: 1 for the
 * connection side, 2 for an answer that cannot be read.
 */
@RunWith(RobolectricTestRunner.class)
public class PoCServiceTest {

	private StubHttp server;
	private PoCRequestManager manager;
	private final List<Object[]> results = new ArrayList<Object[]>();

	@Before
	public void setUp() throws Exception {
		server = new StubHttp();
		// The app's hosts are reached through the proxy settings, as with the backend stand-in.
		System.setProperty("http.proxyHost", "127.0.0.1");
		// The proxy properties are set before the manager is created and any request is sent.
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
		manager = PoCRequestManager.from(RuntimeEnvironment.getApplication());
		manager.addOnRequestFinishedListener((requestId, resultCode, payload) ->
				results.add(new Object[] { requestId, resultCode, payload }));
	}

	@After
	public void tearDown() {
		server.stop();
		// Clearing them keeps later tests in the same JVM from routing through the stopped server.
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	/**
	 * Asserts the one callback and returns its payload, so a test can check further keys.
	 */
	private Bundle onlyFailure(int requestId, int errorType) {
		assertEquals(1, results.size());
		assertEquals(requestId, results.get(0)[0]);
		assertEquals(-1, results.get(0)[1]);
		Bundle payload = (Bundle) results.get(0)[2];
		assertEquals(errorType, payload.getInt("com.foxykeep.datadroid.extras.error"));
		return payload;
	}

	@Test
	public void anAnswerThatIsNotJsonIsADataFailure() {
		// The status stays 200, so only the body cannot be read.
		server.body = "<html>系统维护中</html>";
		int id = manager.tireShopList();
		Host.runRequests();
		onlyFailure(id, 2);
	}

	@Test
	public void aServerErrorIsAConnectionFailure() {
		server.status = 502;
		int id = manager.tireShopList();
		Host.runRequests();
		// The HTTP status is carried in the payload under errorStatus.
		assertEquals(502, onlyFailure(id, 1).getInt("errorStatus"));
	}
}
