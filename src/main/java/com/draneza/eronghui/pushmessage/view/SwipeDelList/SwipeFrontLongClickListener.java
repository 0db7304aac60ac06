package com.draneza.eronghui.pushmessage.view.SwipeDelList;

import android.view.View;

/**
 * 长按行的前景：setSwipeOpenOnLongPress(true) 时滑开该行。
 */
class SwipeFrontLongClickListener implements View.OnLongClickListener {

	final SwipeListView listView;
	private final int position;

	SwipeFrontLongClickListener(SwipeListView listView, int position) {
		this.listView = listView;
		this.position = position;
	}

	@Override
	public boolean onLongClick(View v) {
		if (!listView.openOnLongPress) {
			return false;
		}
		listView.openByLongPress(position);
		return true;
	}
}
