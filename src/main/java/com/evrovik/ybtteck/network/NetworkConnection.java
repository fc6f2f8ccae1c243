/*
 * Performs one blocking HTTP request and returns the whole response body, decoded as UTF-8.
 * Parameters are built into one URL-encoded query string. For GET it is appended to the URL; for
 * POST it is written as a form body. Any method value other than 1 is handled as GET. The call
 * must run off the main thread, since it waits for the network.
 */
package com.evrovik.ybtteck.network;

import com.evrovik.ybtteck.exception.RestClientException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 网络请求：0为GET，1为POST
 */
public class NetworkConnection {

	public static final int METHOD_GET = 0;
	public static final int METHOD_POST = 1;

	private static final String UTF8 = "UTF-8";

	/**
	 * Carries only the raw body text; parsing is left to the caller.
	 */
	public static class NetworkConnectionResult {
		/** 服务器返回的原始内容 */
		public String wsResponse;
	}

	public static NetworkConnectionResult retrieveResponseFromService(String url, int method)
			throws IOException, RestClientException {
		// With no parameters the URL is requested exactly as given.
		return retrieveResponseFromService(url, method, null);
	}

	/**
	 * GET puts the parameters in the query string, POST sends them as a form body. Both are
	 * URL-encoded as UTF-8 in the map's order; a null value is sent as an empty one. Any answer
	 * other than 200 throws RestClientException with that status.
	 */
	public static NetworkConnectionResult retrieveResponseFromService(String url, int method,
			Map<String, String> parameters) throws IOException, RestClientException {
		StringBuilder query = new StringBuilder();
		if (parameters != null) {
			for (Map.Entry<String, String> entry : parameters.entrySet()) {
				if (query.length() > 0) {
					query.append('&');
				}
				String value = entry.getValue() == null ? "" : entry.getValue();
				query.append(URLEncoder.encode(entry.getKey(), UTF8)).append('=')
						.append(URLEncoder.encode(value, UTF8));
			}
		}
		if (method != METHOD_POST && query.length() > 0) {
			// Joins with & when the URL already has a query: x?a=1 with query b=2 becomes
			// x?a=1&b=2.
			url += (url.indexOf('?') < 0 ? "?" : "&") + query;
		}

		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			// Gives up after 15 s without a connection or 30 s without data, raising an
			// IOException.
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(30000);
			if (method == METHOD_POST) {
				// Encoded before anything is sent, so that the byte length, not the character
				// count, sets the fixed Content-Length. With no parameters the body is empty.
				byte[] body = query.toString().getBytes(UTF8);
				connection.setRequestMethod("POST");
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type",
						"application/x-www-form-urlencoded; charset=UTF-8");
				connection.setFixedLengthStreamingMode(body.length);
				OutputStream out = connection.getOutputStream();
				out.write(body);
				out.close();
			}
			// Sends the request if it has not gone yet, and blocks until the status line arrives.
			int status = connection.getResponseCode();
			if (status != HttpURLConnection.HTTP_OK) {
				throw new RestClientException("Invalid response from server: " + status, status);
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			// Reads 4 KB chunks until the end of the stream, so the whole body is held in memory
			// at once.
			while ((n = in.read(buffer)) != -1) {
				bytes.write(buffer, 0, n);
			}
			in.close();
			NetworkConnectionResult result = new NetworkConnectionResult();
			// Decodes only after every byte is read, so a multibyte character split across two
			// chunks stays whole.
			result.wsResponse = new String(bytes.toByteArray(), UTF8);
			return result;
		} finally {
			// Runs on every path, including the throw for a status other than 200.
			connection.disconnect();
		}
	}
}
