/*
 * Tests NetworkConnection.retrieveResponseFromService against a local StubHttp. Method 0 must send
 * a GET with the parameters in the query, and 1 a POST with a UTF-8 form body. The body must come
 * back unchanged, and any status other than 200 must throw a RestClientException carrying that
 * status. Plain JUnit, with no Robolectric runner.
 */
package com.evrovik.ybtteck.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.evrovik.ybtteck.StubHttp;
import com.evrovik.ybtteck.exception.RestClientException;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class NetworkConnectionTest {

	private StubHttp server;
	/**
	 * Insertion order is kept, and the exact URI and body assertions depend on it.
	 */
	private final Map<String, String> params = new LinkedHashMap<String, String>();

	@Before
	public void setUp() throws Exception {
		server = new StubHttp();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private String url(String path) {
		return "http://127.0.0.1:" + server.port() + path;
	}

	@Test
	public void getSendsTheParametersEncodedInTheQuery() throws Exception {
		params.put("provinceId", "0");
		params.put("cityName", "北京 市");
		// A null value must still be sent, as an empty "id=".
		params.put("id", null);
		NetworkConnection.retrieveResponseFromService(url("/common/getCity"), 0, params);
		assertEquals("GET", server.method);
		// Parameters are percent-encoded as UTF-8 with a space sent as '+'. For example, 北 becomes
		// %E5%8C%97.
		assertEquals("/common/getCity?provinceId=0&cityName=%E5%8C%97%E4%BA%AC+%E5%B8%82&id=", server.uri);
	}

	@Test
	public void postSendsAFormBodyAndTheAnswerComesBackAsSent() throws Exception {
		// The newline and second line check that the whole body is returned, not just its first
		// line.
		server.body = "{\"s\":\"1\",\"m\":\"验证码已发送\"}\n<p>第二行</p>";
		params.put("phone", "13800138000");
		params.put("token", "a&b=c");
		NetworkConnection.NetworkConnectionResult result = NetworkConnection
				.retrieveResponseFromService(url("/client/login/getPassword1_3"), 1, params);
		assertEquals("POST", server.method);
		assertEquals("/client/login/getPassword1_3", server.uri);
		assertEquals("application/x-www-form-urlencoded; charset=UTF-8", server.contentType);
		// The & and = inside a value become %26 and %3D, so they cannot split the pairs.
		assertEquals("phone=13800138000&token=a%26b%3Dc", server.requestBody);
		assertEquals(server.body, result.wsResponse);
	}

	@Test
	public void anAnswerOtherThan200ThrowsWithItsStatus() throws Exception {
		server.status = 503;
		server.body = "{\"s\":\"1\"}";
		try {
			// This overload sends no parameters.
			NetworkConnection.retrieveResponseFromService(url("/client/tireShop/tireShopList"), 0);
			fail("no exception for 503");
		} catch (RestClientException e) {
			assertEquals(503, e.getErrorStatus());
		}
	}
}
