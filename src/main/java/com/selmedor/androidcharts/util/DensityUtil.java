/*
 * Converts dp and sp sizes into whole pixels using the display metrics of the given context.
 */
package com.selmedor.androidcharts.util;

import android.content.Context;
import android.util.TypedValue;

/**
 * dp、sp 与像素的换算.
 */
public class DensityUtil {

	/**
	 * dp 转为像素（四舍五入）
	 */
	public static int dip2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the cast rounds the result. With density 2.0, 10.3dp gives 20.6 + 0.5,
		// which casts to 21.
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * sp 转为像素（四舍五入），随系统字体大小缩放
	 */
	public static int sp2px(Context context, float spValue) {
		return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spValue,
				context.getResources().getDisplayMetrics()) + 0.5f);
	}
}
