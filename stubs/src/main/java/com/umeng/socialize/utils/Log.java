// Stand-in for Umeng share's com.umeng.socialize.utils.Log, which is not served on Maven Central.
// It hands on to android.util.Log.
package com.umeng.socialize.utils;

public class Log {

	public static void d(String tag, String msg) {
		android.util.Log.d(tag, msg);
	}

	public static void i(String tag, String msg) {
		android.util.Log.i(tag, msg);
	}
}
