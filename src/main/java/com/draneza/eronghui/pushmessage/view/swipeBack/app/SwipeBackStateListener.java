/*
 * Switches the host activity's translucency in response to swipe events. Any scroll-state change
 * makes it translucent, and settling exactly back at position 0 with zero offset makes it opaque
 * again.
 */
package com.draneza.eronghui.pushmessage.view.swipeBack.app;

import com.draneza.eronghui.pushmessage.view.swipeBack.SwipeBackListener;
import com.draneza.eronghui.pushmessage.view.swipeBack.SwipeBackUtils;

/**
 * The Swipe back state listener
 */
class SwipeBackStateListener implements SwipeBackListener {
	final SwipeBackHelper swipeBackHelper;
	SwipeBackStateListener(SwipeBackHelper helper) {
		this.swipeBackHelper = helper;
	}

	@Override
	public void onScrollStateChanged(int state) {
		SwipeBackUtils.convertActivityToTranslucent(swipeBackHelper.activity);
	}

	@Override
	public void onScrollChanged(int position, float positionOffset) {
		// Exact float comparison, so this fires only when the panel is fully back at rest, not at
		// small offsets.
		if (position == 0 && positionOffset == 0) {
			SwipeBackUtils.convertActivityFromTranslucent(swipeBackHelper.activity);
		}
	}

	@Override
	public void onPanelOpened() {

	}
}
