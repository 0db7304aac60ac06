/*
 * When the timer fires, posts message 1 to firstLaunchHandler, so the screen change runs on that
 * handler's thread rather than the timer's.
 */
package com.draneza.eronghui.activity;

import java.util.TimerTask;

class LoadingTimerTask extends TimerTask {
	final LoadingActivity activity;

	LoadingTimerTask(LoadingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.firstLaunchHandler.sendEmptyMessage(1);
	}
}
