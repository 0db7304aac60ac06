package com.draneza.eronghui.pushmessage.view.SwipeDelList;

import android.widget.AbsListView;

/**
 * 列表开始滚动时合上滑开的行；滚到第一行、最后一行时回调 onFirstListItem / onLastListItem。
 */
class SwipeListScrollListener implements AbsListView.OnScrollListener {

	final SwipeListView listView;
	private boolean atFirst = true;
	private boolean atLast = false;

	SwipeListScrollListener(SwipeListView listView) {
		this.listView = listView;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
			listView.onListScrollStarted();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (totalItemCount == 0) {
			return;
		}
		boolean first = firstVisibleItem == 0;
		boolean last = firstVisibleItem + visibleItemCount >= totalItemCount;
		if (first && !atFirst && listView.swipeListener != null) {
			listView.swipeListener.onFirstListItem();
		}
		if (last && !atLast && listView.swipeListener != null) {
			listView.swipeListener.onLastListItem();
		}
		atFirst = first;
		atLast = last;
	}
}
