// Stands in for xUtils 2 (com.lidroid.xutils), which is not served on Maven Central:
// sends HTTP requests on background threads, answering on the main looper.
// When the system property api.server is set (e.g. http://127.0.0.1:18080), every request goes
// to that server instead, keeping the path and query of the address the code names.
// Replies are not cached (xUtils kept GET replies for a while): every request reaches the server.
package com.lidroid.xutils;

import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import org.apache.http.NameValuePair;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class HttpUtils {

	/** xUtils' default connect and read timeout. */
	private static final int DEFAULT_TIMEOUT_MS = 15 * 1000;

	/** Runs requests and image loads; daemon threads, so that they never hold the process. */
	static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
		private int count;

		public synchronized Thread newThread(Runnable r) {
			Thread t = new Thread(r, "xutils-" + (++count));
			t.setDaemon(true);
			return t;
		}
	});

	private int timeoutMs;

	public HttpUtils() {
		this(DEFAULT_TIMEOUT_MS);
	}

	/** connTimeout: connect and read timeout in milliseconds. */
	public HttpUtils(int connTimeout) {
		this.timeoutMs = connTimeout;
	}

	public HttpUtils configTimeout(int timeout) {
		this.timeoutMs = timeout;
		return this;
	}

	/** No reply is cached here, so there is no expiry to set. */
	public HttpUtils configCurrentHttpCacheExpiry(long currRequestExpiry) {
		return this;
	}

	/** No reply is cached here, so there is no cache to size. */
	public HttpUtils configHttpCacheSize(int httpCacheSize) {
		return this;
	}

	/** Sends the request on a background thread; callBack hears of it on the main looper. */
	public <T> HttpHandler<T> send(HttpMethod method, String url, RequestParams params, RequestCallBack<T> callBack) {
		String target = serverUrl(url);
		List<NameValuePair> query = params == null ? null : params.getQueryStringParams();
		if (query != null && !query.isEmpty()) {
			StringBuilder sb = new StringBuilder(target);
			int hash = target.indexOf('#');
			String fragment = "";
			if (hash >= 0) {
				fragment = target.substring(hash);
				sb.setLength(hash);
			}
			char last = sb.charAt(sb.length() - 1);
			String sep = sb.indexOf("?") < 0 ? "?" : (last == '?' || last == '&' ? "" : "&");
			for (NameValuePair pair : query) {
				sb.append(sep);
				sep = "&";
				sb.append(encode(pair.getName()));
				if (pair.getValue() != null) {
					sb.append('=').append(encode(pair.getValue()));
				}
			}
			target = sb.append(fragment).toString();
		}
		HttpHandler<T> handler = new HttpHandler<T>(method, escapeIllegal(target), params, callBack, timeoutMs);
		EXECUTOR.execute(handler);
		return handler;
	}

	/**
	 * The address a request really goes to: with api.server set, that server's scheme, host and
	 * port in place of the given ones, the path and query kept.
	 */
	static String serverUrl(String url) {
		String server = System.getProperty("api.server");
		if (server == null || server.length() == 0 || url == null) {
			return url;
		}
		int scheme = url.indexOf("://");
		if (scheme < 0) {
			return url;
		}
		int start = scheme + 3;
		int end = url.length();
		for (int i = start; i < url.length(); i++) {
			char c = url.charAt(i);
			if (c == '/' || c == '?' || c == '#') {
				end = i;
				break;
			}
		}
		while (server.endsWith("/")) {
			server = server.substring(0, server.length() - 1);
		}
		return server + url.substring(end);
	}

	private static String encode(String s) {
		try {
			return URLEncoder.encode(s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Percent-encodes (as UTF-8) the spaces and non-ASCII characters that some addresses carry as they are. */
	static String escapeIllegal(String url) {
		StringBuilder sb = null;
		for (int i = 0; i < url.length(); i++) {
			char c = url.charAt(i);
			if (c > ' ' && c < 0x7f && "\"<>\\^`{|}".indexOf(c) < 0) {
				if (sb != null) {
					sb.append(c);
				}
				continue;
			}
			if (sb == null) {
				sb = new StringBuilder(url.substring(0, i));
			}
			int cp = url.codePointAt(i);
			i += Character.charCount(cp) - 1;
			for (byte b : new String(Character.toChars(cp)).getBytes(StandardCharsets.UTF_8)) {
				sb.append('%').append(Character.toUpperCase(Character.forDigit((b >> 4) & 0xf, 16)))
						.append(Character.toUpperCase(Character.forDigit(b & 0xf, 16)));
			}
		}
		return sb == null ? url : sb.toString();
	}
}
