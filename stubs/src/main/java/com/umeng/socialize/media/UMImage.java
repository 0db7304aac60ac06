// Stand-in for Umeng share's com.umeng.socialize.media.UMImage (an image to share), which is not
// served on Maven Central.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

public class UMImage {

	private final Bitmap bitmap;

	private String title;

	private String targetUrl;

	public UMImage(Context context, Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTargetUrl(String targetUrl) {
		this.targetUrl = targetUrl;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	@Override
	public String toString() {
		return "UMImage[title=" + title + ", targetUrl=" + targetUrl + ", "
				+ (bitmap == null ? "no bitmap" : bitmap.getWidth() + "x" + bitmap.getHeight()) + "]";
	}
}
