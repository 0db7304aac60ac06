package com.draneza.eronghui.pushmessage.view.swipeBack;

/**
 * SwipeBackLayout 的滑动状态回调。
 */
public interface SwipeBackListener {

	void onScrollStateChanged(int state);

	void onScrollChanged(int position, float positionOffset);

	void onPanelOpened();
}
