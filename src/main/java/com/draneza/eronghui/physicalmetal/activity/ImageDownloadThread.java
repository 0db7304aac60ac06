/*
 * Each thread fetches one URL and passes the result to PM_CommodityDetActivity through shared
 * fields. Cache writes are synchronized, and the UI is reached only through uiHandler.
 */
package com.draneza.eronghui.physicalmetal.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载商品详情页的一张图片：存入 bitmapCache 的第 index 张，第一张同时作为收藏时保存的图片，
 * 然后通知 uiHandler（消息 0）重建图片轮播。
 */
class ImageDownloadThread extends Thread {
	final PM_CommodityDetActivity activity;
	String url;
	int index;

	ImageDownloadThread(PM_CommodityDetActivity activity, String url, int index) {
		super();
		this.activity = activity;
		this.url = url;
		this.index = index;
	}

	@Override
	public void run() {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			// 连接和读取超时都是 35 秒
			conn.setConnectTimeout(35000);
			conn.setReadTimeout(35000);
			// Any status other than 200 leaves the slot unchanged and sends no message.
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				InputStream is = conn.getInputStream();
				Bitmap bitmap = BitmapFactory.decodeStream(is);
				is.close();
				// 无法解码的数据得到 null：该位置仍显示默认图片
				if (bitmap != null) {
					// Several threads can write at once, so puts lock on bitmapCache itself.
					// Readers on other threads need the same lock.
					synchronized (activity.bitmapCache) {
						activity.bitmapCache.put(index, bitmap);
					}
					if (index == 0) {
						activity.currentBitmap = bitmap;
					}
					activity.uiHandler.sendEmptyMessage(0);
				}
			}
		} catch (Exception e) {
			// Failures, including timeouts, are only logged. The finally block still disconnects.
			Log.d("saf", "获取图片出现异常******" + e.toString());
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
