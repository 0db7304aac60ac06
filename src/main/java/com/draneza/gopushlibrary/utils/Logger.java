/*
 * Wraps android.util.Log for the push library. Error lines always print, whatever the flag says,
 * and the flag set by setDebug is one static value shared by every caller.
 */
package com.draneza.gopushlibrary.utils;

import android.util.Log;

/**
 * 推送日志，d/i只在调试模式下输出(GoPushManage.setDebugMode)
 */
public class Logger {

	static boolean debug = false;

	public static void d(String tag, String msg) {
		if (debug) {
			Log.d(tag, msg);
		}
	}

	public static void i(String tag, String msg) {
		if (debug) {
			Log.i(tag, msg);
		}
	}

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}

	public static void setDebug(boolean isDebug) {
		debug = isDebug;
	}
}
