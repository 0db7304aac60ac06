package com.draneza.eronghui.pushmessage.view.SwipeDelList;

import android.view.View;
import android.widget.AbsListView;

/**
 * 行被回收复用前，把前景放回原位。
 */
class SwipeRecyclerListener implements AbsListView.RecyclerListener {

	final SwipeListView listView;

	SwipeRecyclerListener(SwipeListView listView) {
		this.listView = listView;
	}

	@Override
	public void onMovedToScrapHeap(View view) {
		View front = SwipeListView.frontOf(view);
		front.animate().cancel();
		front.setTranslationX(0);
	}
}
