/*
 * Wraps an Activity to report its default display's height in pixels, measured afresh on every
 * getHeight call.
 */
package com.draneza.commons.widget.time;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸，供滚轮选择器设定字号
 */
public class ScreenInfo {

	private final Activity activity;

	public ScreenInfo(Activity activity) {
		this.activity = activity;
	}

	/** 屏幕高度（px） */
	public int getHeight() {
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		return metrics.heightPixels;
	}
}
