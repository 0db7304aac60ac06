/*
 * Handler that calls the chart's performDoubleClick only when a message's arg1 is 2 and ignores
 * every other message.
 */
package com.selmedor.androidcharts.view;

import android.os.Handler;
import android.os.Message;

public class DoubleClickHandler extends Handler {
	final MASlipCandleStickChart chart;

	public DoubleClickHandler(MASlipCandleStickChart chart) {
		this.chart = chart;
	}

	public void handleMessage(Message msg) {
		if (2 == msg.arg1)
			this.chart.performDoubleClick();
	}
}
