/*
 * Callback that CustomerListView.loadMore invokes to ask the page for its next page.
 */
package com.draneza.eronghui.secondmarket.view;

/**
 * CustomerListView 加载更多：点击底部，或在底部上拉使圆环拉满后松开时调用。
 */
public interface CompleteListener {

    void onComplete();
}
