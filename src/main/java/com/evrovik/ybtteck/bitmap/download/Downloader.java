/*
 * Declares one call that turns a URL string into raw bytes.
 */
package com.evrovik.ybtteck.bitmap.download;

public interface Downloader {
	public byte[] download(String urlString);
}
