/*
 * Finishes the given activity when run; InactivityTimer schedules it to run after the idle delay.
 */
package com.draneza.commons.zxing.decoding;

import android.app.Activity;

/**
 * 到时关闭扫码界面
 */
final class InactivityFinishTask implements Runnable {

	private final Activity activity;

	InactivityFinishTask(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.finish();
	}
}
