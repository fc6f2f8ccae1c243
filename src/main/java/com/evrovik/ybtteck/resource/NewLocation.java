/*
 * Static, process-wide store of the last redirect URL and its request URL; each notice overwrites
 * both, and the getters return null before the first notice.
 */
package com.evrovik.ybtteck.resource;

/**  
 * 用于接受重定向信息；
 */
public class NewLocation {
	private static String newUrl;
	private static String requestUrl;

	public static void noticeNewLocation(String new_url, String requestUrl_) {
		newUrl = new_url;
		requestUrl = requestUrl_;
	}

	public static String getNewUrl() {
		return newUrl;
	}

	public static String getRequestUrl() {
		return requestUrl;
	}
}
