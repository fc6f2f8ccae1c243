/*
 * A checked exception that carries the HTTP status of an answer alongside its message; the
 * constructor fixes the status.
 */
package com.evrovik.ybtteck.exception;

/**
 * 服务器返回了200以外的状态码
 */
public class RestClientException extends Exception {
	/**
	 * Checked and outside the IOException tree, so PoCService can catch it after IOException.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * -1 is only the initializer; the one constructor always overwrites it.
	 */
	private int mErrorStatus = -1;

	public RestClientException(String detailMessage, int errorStatus) {
		super(detailMessage);
		mErrorStatus = errorStatus;
	}

	/**
	 * The HTTP status the server answered with.
	 */
	public int getErrorStatus() {
		return mErrorStatus;
	}
}
