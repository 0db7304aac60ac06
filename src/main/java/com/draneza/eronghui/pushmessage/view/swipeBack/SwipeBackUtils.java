package com.draneza.eronghui.pushmessage.view.swipeBack;

import android.app.Activity;
import android.os.Build;

/**
 * 切换 Activity 窗口的半透明状态（Activity.setTranslucent，API 30 起公开；更早的系统上不做处理）。
 */
public class SwipeBackUtils {

	private SwipeBackUtils() {
	}

	public static void convertActivityToTranslucent(Activity activity) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
			activity.setTranslucent(true);
		}
	}

	public static void convertActivityFromTranslucent(Activity activity) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
			activity.setTranslucent(false);
		}
	}
}
