// Stands in for xUtils 2 (com.lidroid.xutils), which is not served on Maven Central:
// one request of HttpUtils.send, run on a background thread over HttpURLConnection, its
// answer posted to the callback on the main looper; cancel() stops the callbacks.
package com.lidroid.xutils.http;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import org.apache.http.Header;
import org.apache.http.HttpEntity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class HttpHandler<T> implements Runnable {

	/** Least time between two onLoading calls while a reply is read (xUtils' default rate). */
	private static final long LOADING_RATE_MS = 1000;

	private final HttpMethod method;
	private final String url;
	private final RequestParams params;
	private final RequestCallBack<T> callBack;
	private final int timeoutMs;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private volatile boolean cancelled;
	private volatile HttpURLConnection connection;

	/** url is the final address, query string included. */
	public HttpHandler(HttpMethod method, String url, RequestParams params, RequestCallBack<T> callBack, int timeoutMs) {
		this.method = method;
		this.url = url;
		this.params = params;
		this.callBack = callBack;
		this.timeoutMs = timeoutMs;
	}

	/** Stops the request; none of its callbacks is called after this. */
	public void cancel() {
		cancelled = true;
		HttpURLConnection c = connection;
		if (c != null) {
			c.disconnect();
		}
	}

	@Override
	public void run() {
		post(new Runnable() {
			public void run() {
				callBack.onStart();
			}
		});
		try {
			request();
		} catch (Throwable e) {
			fail(e instanceof HttpException ? (HttpException) e : new HttpException(e), null);
		} finally {
			HttpURLConnection c = connection;
			if (c != null) {
				c.disconnect();
			}
		}
	}

	private void request() throws IOException, HttpException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		connection = conn;
		if (cancelled) {
			return;
		}
		conn.setConnectTimeout(timeoutMs);
		conn.setReadTimeout(timeoutMs);
		conn.setUseCaches(false);
		conn.setRequestMethod(method.name());
		if (params != null) {
			for (Header header : params.getHeaders()) {
				conn.addRequestProperty(header.getName(), header.getValue());
			}
		}
		if (method != HttpMethod.GET) {
			writeBody(conn, params == null ? null : params.getEntity());
		}
		int code = conn.getResponseCode();
		if (cancelled) {
			return;
		}
		Charset charset = charsetOf(conn.getContentType());
		if (code >= 300) {
			InputStream err = conn.getErrorStream();
			String body = err == null ? "" : new String(readAll(err, -1, false), charset);
			HttpException e = new HttpException(code, conn.getResponseMessage());
			fail(e, body.length() > 0 ? body : e.getMessage());
			return;
		}
		byte[] bytes = readAll(conn.getInputStream(), conn.getContentLengthLong(), true);
		@SuppressWarnings("unchecked")
		final ResponseInfo<T> info = new ResponseInfo<T>((T) new String(bytes, charset));
		post(new Runnable() {
			public void run() {
				callBack.onSuccess(info);
			}
		});
	}

	/** POST and PUT send the body entity (Content-Type from it unless a header gave one), or an empty body. */
	private static void writeBody(HttpURLConnection conn, HttpEntity entity) throws IOException {
		conn.setDoOutput(true);
		if (entity == null) {
			conn.setFixedLengthStreamingMode(0L);
			conn.getOutputStream().close();
			return;
		}
		Header type = entity.getContentType();
		if (type != null && conn.getRequestProperty("Content-Type") == null) {
			conn.setRequestProperty("Content-Type", type.getValue());
		}
		Header encoding = entity.getContentEncoding();
		if (encoding != null) {
			conn.setRequestProperty("Content-Encoding", encoding.getValue());
		}
		long length = entity.getContentLength();
		if (length >= 0) {
			conn.setFixedLengthStreamingMode(length);
		} else {
			conn.setChunkedStreamingMode(0);
		}
		OutputStream out = conn.getOutputStream();
		try {
			entity.writeTo(out);
		} finally {
			out.close();
		}
	}

	/** Reads the stream to its end; with report, tells onLoading how far it got. */
	private byte[] readAll(InputStream in, final long total, boolean report) throws IOException {
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		long last = SystemClock.uptimeMillis();
		try {
			byte[] chunk = new byte[8192];
			int n;
			while ((n = in.read(chunk)) != -1) {
				if (cancelled) {
					break;
				}
				buffer.write(chunk, 0, n);
				long now = SystemClock.uptimeMillis();
				if (report && now - last >= LOADING_RATE_MS) {
					last = now;
					loading(total, buffer.size());
				}
			}
		} finally {
			in.close();
		}
		if (report) {
			loading(total, buffer.size());
		}
		return buffer.toByteArray();
	}

	private void loading(final long total, final long current) {
		post(new Runnable() {
			public void run() {
				// isUploading is always false here; xUtils also reports upload progress.
				callBack.onLoading(total, current, false);
			}
		});
	}

	private void fail(final HttpException e, final String msg) {
		post(new Runnable() {
			public void run() {
				callBack.onFailure(e, msg != null ? msg : e.getMessage());
			}
		});
	}

	/** Runs r on the main looper unless the request has been cancelled by then. */
	private void post(final Runnable r) {
		if (cancelled) {
			return;
		}
		mainHandler.post(new Runnable() {
			public void run() {
				if (!cancelled) {
					r.run();
				}
			}
		});
	}

	/** The charset a Content-Type names, UTF-8 when it names none (xUtils' default). */
	private static Charset charsetOf(String contentType) {
		if (contentType != null) {
			for (String part : contentType.split(";")) {
				part = part.trim();
				if (part.regionMatches(true, 0, "charset=", 0, 8)) {
					try {
						return Charset.forName(part.substring(8).replace("\"", "").trim());
					} catch (RuntimeException e) {
						break;
					}
				}
			}
		}
		return StandardCharsets.UTF_8;
	}
}
