/*
 * Handler for the chart's cross lines: what 0 hides them, what 1 sets isShowCrossLines and
 * invalidates so they are redrawn, and any other value is ignored.
 */
package com.selmedor.androidcharts.view;

import android.os.Handler;
import android.os.Message;

class CrossLineHandler extends Handler {
	private final MASlipCandleStickChart chart;

	CrossLineHandler(MASlipCandleStickChart chart) {
		this.chart = chart;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			this.chart.hideCrossLines();
			break;
		case 1:
			this.chart.isShowCrossLines = true;
			this.chart.invalidate();
		}
	}
}
