// Stands in for xUtils 2 (com.lidroid.xutils), which is not served on Maven Central:
// loads an image from a URL on a background thread (to the api.server setting when set, as
// HttpUtils does) and shows it in an ImageView on the main looper, keeping loaded images in memory.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;

public class BitmapUtils {

	private static final String TAG = "BitmapUtils";
	private static final int TIMEOUT_MS = 15 * 1000;

	/** Loaded images by URL, up to an eighth of the heap. */
	private static final LruCache<String, Bitmap> MEMORY_CACHE = new LruCache<String, Bitmap>(
			(int) Math.min(Integer.MAX_VALUE, Runtime.getRuntime().maxMemory() / 8)) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getRowBytes() * value.getHeight();
		}
	};

	/** The URL each view was last asked to show (main thread only), so that a reused list row shows its own image. */
	private static final Map<ImageView, String> PENDING = new WeakHashMap<ImageView, String>();

	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	/**
	 * The context is ignored, while xUtils' BitmapUtils uses it to set up a disk cache, which this
	 * class does not have.
	 */
	public BitmapUtils(Context context) {
	}

	/** Shows the image at uri in the view, once it has loaded. */
	public void display(final ImageView container, final String uri) {
		PENDING.put(container, uri);
		Bitmap cached = uri == null ? null : MEMORY_CACHE.get(uri);
		if (cached != null) {
			container.setImageBitmap(cached);
			return;
		}
		if (uri == null) {
			return;
		}
		HttpUtils.EXECUTOR.execute(new Runnable() {
			public void run() {
				final Bitmap bitmap = load(uri);
				// After a failed load the view keeps what it showed, while xUtils can show a
				// configured failure image instead.
				if (bitmap == null) {
					return;
				}
				MEMORY_CACHE.put(uri, bitmap);
				mainHandler.post(new Runnable() {
					public void run() {
						if (uri.equals(PENDING.get(container))) {
							container.setImageBitmap(bitmap);
						}
					}
				});
			}
		});
	}

	private static Bitmap load(String uri) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(HttpUtils.escapeIllegal(HttpUtils.serverUrl(uri))).openConnection();
			conn.setConnectTimeout(TIMEOUT_MS);
			conn.setReadTimeout(TIMEOUT_MS);
			if (conn.getResponseCode() >= 300) {
				Log.w(TAG, uri + ": HTTP " + conn.getResponseCode());
				return null;
			}
			InputStream in = conn.getInputStream();
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			Log.w(TAG, uri + ": " + e);
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
