package com.draneza.eronghui.pushmessage.view.swipeBack.app;

import com.draneza.eronghui.pushmessage.view.swipeBack.SwipeBackLayout;

/**
 * Implemented by activities that host a SwipeBackLayout and can be closed by swiping.
 */
public interface SwipeBackable {
	/**
	 * 获取维持侧滑返回的View
	 */
	public SwipeBackLayout getSwipeBackLayout();

	/**
	 * 设置是否能支持侧滑返回
	 */
	public void setSwipeBackEnabled(boolean enable);

	/**
	 * Scroll out contentView and finish the activity
	 */
	public void scrollToFinishActivity();
}
