/*
 * Finishes an activity after five minutes without activity. A single-thread daemon scheduler holds
 * at most one pending InactivityFinishTask. onActivity cancels that task and schedules a fresh
 * one, and shutdown cancels it and stops the scheduler. Because the constructor calls onActivity,
 * the countdown starts at once.
 */
package com.draneza.commons.zxing.decoding;

import android.app.Activity;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * 扫码界面5分钟无操作后自动关闭
 */
public final class InactivityTimer {

	/**
	 * 5 * 60 = 300 seconds.
	 */
	private static final int INACTIVITY_DELAY_SECONDS = 5 * 60;

	private final ScheduledExecutorService inactivityTimer = Executors
			.newSingleThreadScheduledExecutor(new DaemonThreadFactory());
	private final Activity activity;
	private ScheduledFuture<?> inactivityFuture = null;

	public InactivityTimer(Activity activity) {
		this.activity = activity;
		onActivity();
	}

	public void onActivity() {
		cancel();
		// After shutdown, onActivity only cancels and schedules nothing, because a shut-down
		// executor would reject a new task.
		if (!inactivityTimer.isShutdown()) {
			inactivityFuture = inactivityTimer.schedule(new InactivityFinishTask(activity),
					INACTIVITY_DELAY_SECONDS, TimeUnit.SECONDS);
		}
	}

	private void cancel() {
		if (inactivityFuture != null) {
			// cancel(true) also interrupts the task if it is already running.
			inactivityFuture.cancel(true);
			inactivityFuture = null;
		}
	}

	public void shutdown() {
		cancel();
		inactivityTimer.shutdown();
	}
}
