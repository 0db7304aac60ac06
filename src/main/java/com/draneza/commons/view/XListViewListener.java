/*
 * Contract a host implements to react to a list's refresh and load-more gestures.
 */
package com.draneza.commons.view;

/**
 * XListView 的回调：下拉松开后 onRefresh，点击底部或滑到底部时 onLoadMore。
 */
public interface XListViewListener {

	void onRefresh();

	void onLoadMore();
}
