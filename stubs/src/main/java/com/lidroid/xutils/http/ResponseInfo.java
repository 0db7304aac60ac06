// Stands in for xUtils 2 (com.lidroid.xutils), which is not served on Maven Central:
// what a successful request hands to RequestCallBack.onSuccess.
package com.lidroid.xutils.http;

public class ResponseInfo<T> {

	/** The reply body as text. */
	public final T result;

	/**
	 * xUtils' ResponseInfo also carries the status code and headers.
	 */
	public ResponseInfo(T result) {
		this.result = result;
	}
}
