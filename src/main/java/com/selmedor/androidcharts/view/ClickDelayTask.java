/*
 * Delayed runnable for the chart: if pendingArg is non-zero it sends that value as arg1 to the
 * chart's mTouchEventHandler and clears it; if it is 0, it sets timedOut instead.
 */
package com.selmedor.androidcharts.view;

import android.os.Message;

public class ClickDelayTask implements Runnable {
	final MASlipCandleStickChart chart;
	public int pendingArg;
	public boolean timedOut;

	public ClickDelayTask(MASlipCandleStickChart chart) {
		this.chart = chart;
		this.pendingArg = 0;
		this.timedOut = false;
	}

	public void run() {
		Message msg = new Message();

		if (this.pendingArg == 0)
			this.timedOut = true;
		else {
			msg.arg1 = this.pendingArg;
			this.chart.mTouchEventHandler.sendMessage(msg);
			this.pendingArg = 0;
		}
	}
}
