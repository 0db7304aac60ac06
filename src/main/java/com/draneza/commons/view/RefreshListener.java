/*
 * Callback fired when a RefreshableView begins a refresh.
 */
package com.draneza.commons.view;

/**
 * RefreshableView 下拉松开（或 startRefresh）时调用。
 */
public interface RefreshListener {

	void onRefresh(RefreshableView view);
}
