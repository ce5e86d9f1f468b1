package com.lidroid.xutils.exception;

/**
 * Replacement for xUtils 2's HttpException: the failure handed to RequestCallBack.onFailure().
 */
public class HttpException extends Exception {

	public HttpException(Throwable cause) {
		super(cause);
	}
}
