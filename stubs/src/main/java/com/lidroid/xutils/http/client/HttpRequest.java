// Stands in for xUtils 2 (com.lidroid.xutils), which is not served on Maven Central:
// only the HTTP method names that HttpUtils.send takes.
package com.lidroid.xutils.http.client;

public class HttpRequest {

	private HttpRequest() {
	}

	public enum HttpMethod {
		/**
		 * xUtils' HttpMethod also has DELETE, HEAD and others.
		 */
		GET, POST, PUT
	}
}
