/*
 * Handles the delete button of one message row. It closes that row's swiped-open state and asks
 * the swipe list to dismiss the position, which leads to MsgSwipeListener.onDismiss.
 */
package com.draneza.eronghui.pushmessage.activity;

import android.view.View;
import android.view.View.OnClickListener;

class MsgDeleteClickListener implements OnClickListener {
	final MsgListAdapter adapter;
	private final int position;

	MsgDeleteClickListener(MsgListAdapter msgListAdapter, int position) {
		this.adapter = msgListAdapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		adapter.activity.swipeListView.closeAnimate(position);
		adapter.activity.swipeListView.dismiss(position);
	}
}
