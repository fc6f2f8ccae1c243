/*
 * Holds four strings from the version check, set and read through plain accessors. forced keeps
 * the server's raw text rather than a boolean, so any test of it is a string comparison.
 */
package com.evrovik.ybtteck.update;

/**
 * The server's answer to the version check: latest version, download url of the apk, whether the
 * update is forced ("2" = optional) and a message.
 */
public class UpdateInfo {

	private String version;

	private String url;

	private String forced;

	private String message;

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getForced() {
		return forced;
	}

	public void setForced(String forced) {
		this.forced = forced;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
