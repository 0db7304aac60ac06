package com.draneza.eronghui.pushmessage.view.SwipeDelList;

import android.view.View;

/**
 * 点击行的前景：已滑开则合上，否则回调 onClickFrontView。
 */
class SwipeFrontClickListener implements View.OnClickListener {

	final SwipeListView listView;
	private final int position;

	SwipeFrontClickListener(SwipeListView listView, int position) {
		this.listView = listView;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		listView.clickFront(position);
	}
}
