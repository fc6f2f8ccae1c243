/*
 * Unchecked exception, so code that throws it needs no throws clause; each of its four
 * constructors just forwards its arguments to the matching RuntimeException constructor.
 */
package com.evrovik.ybtteck.exception;

/**
 * 必填参数异常
 * 
 * 
 */
public class CompulsoryParameterException extends RuntimeException {
	private static final long serialVersionUID = -6031863210486494461L;

	public CompulsoryParameterException() {
		super();
	}

	public CompulsoryParameterException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

	public CompulsoryParameterException(String detailMessage) {
		super(detailMessage);
	}

	public CompulsoryParameterException(Throwable throwable) {
		super(throwable);
	}
}
