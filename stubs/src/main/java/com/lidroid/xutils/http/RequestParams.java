// Stands in for xUtils 2 (com.lidroid.xutils), which is not served on Maven Central:
// the headers, query-string parameters and body of one HttpUtils.send.
package com.lidroid.xutils.http;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;

public class RequestParams {

	private final List<Header> headers = new ArrayList<Header>();
	private List<NameValuePair> queryStringParams;
	private HttpEntity bodyEntity;

	/** Adds a request header; a name added twice is sent twice. */
	public void addHeader(String name, String value) {
		headers.add(new BasicHeader(name, value));
	}

	/** Adds a parameter that HttpUtils appends, URL-encoded, to the request's query string. */
	public void addQueryStringParameter(String name, String value) {
		if (queryStringParams == null) {
			queryStringParams = new ArrayList<NameValuePair>();
		}
		queryStringParams.add(new BasicNameValuePair(name, value));
	}

	/** The body sent with POST and PUT (GET sends none). */
	public void setBodyEntity(HttpEntity bodyEntity) {
		this.bodyEntity = bodyEntity;
	}

	public HttpEntity getEntity() {
		return bodyEntity;
	}

	/** The query-string parameters in the order added, or null when none was added. */
	public List<NameValuePair> getQueryStringParams() {
		return queryStringParams;
	}

	List<Header> getHeaders() {
		return headers;
	}
}
