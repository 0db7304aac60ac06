package com.draneza.eronghui.pushmessage.view.SwipeDelList;

import android.database.DataSetObserver;

/**
 * 适配器数据变化时合上所有行并回调 onListChanged。
 */
class SwipeListDataObserver extends DataSetObserver {

	final SwipeListView listView;

	SwipeListDataObserver(SwipeListView listView) {
		this.listView = listView;
	}

	@Override
	public void onChanged() {
		listView.onDataChanged();
	}

	@Override
	public void onInvalidated() {
		listView.onDataChanged();
	}
}
