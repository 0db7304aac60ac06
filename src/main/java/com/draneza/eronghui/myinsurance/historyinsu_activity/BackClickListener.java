/*
 * Closes the history list screen when its back button is tapped, by calling finish on the activity
 * it holds.
 */
package com.draneza.eronghui.myinsurance.historyinsu_activity;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * 返回按钮的点击监听器
 */
class BackClickListener implements OnClickListener {
	final HistoryInsuListActivity activity;

	BackClickListener(HistoryInsuListActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
