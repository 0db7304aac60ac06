// Stands in for xUtils 2 (com.lidroid.xutils), which is not served on Maven Central:
// a failed request, with the HTTP status code when the server answered one.
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * Never read back in this stub; xUtils' HttpException has getExceptionCode().
	 */
	private int exceptionCode;

	public HttpException(Throwable cause) {
		super(cause);
	}

	public HttpException(int exceptionCode, String detailMessage) {
		super(detailMessage);
		this.exceptionCode = exceptionCode;
	}
}
