/*
 * Callback that CustomerListView.refresh invokes so the page reloads its first page.
 */
package com.draneza.eronghui.secondmarket.view;

/**
 * CustomerListView 下拉刷新：头部圆环拉满后松开时调用。
 */
public interface TimeoutListener {

    void onTimeout();
}
