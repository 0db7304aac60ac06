package com.draneza.eronghui.pushmessage.view.SwipeDelList;

import android.view.View;

/**
 * 点击行滑开后露出的背景。
 */
class SwipeBackClickListener implements View.OnClickListener {

	final SwipeListView listView;
	private final int position;

	SwipeBackClickListener(SwipeListView listView, int position) {
		this.listView = listView;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		listView.clickBack(position);
	}
}
