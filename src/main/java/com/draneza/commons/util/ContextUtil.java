/*
 * Tells whether a Context can still be used for UI work; an Activity that is finishing and a null
 * Context both yield false.
 */
package com.draneza.commons.util;

import android.app.Activity;
import android.content.Context;

/**
 * Context 相关判断
 */
public class ContextUtil {

	/** Activity 未在结束中时返回 true；不是 Activity 的 Context 总返回 true */
	public static boolean isActivityRunning(Context context) {
		if (context instanceof Activity) {
			return !((Activity) context).isFinishing();
		}
		return context != null;
	}
}
