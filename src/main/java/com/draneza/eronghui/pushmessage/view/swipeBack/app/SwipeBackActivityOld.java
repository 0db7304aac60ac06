/*
 * Gives the same swipe-back behaviour to a plain FragmentActivity. A SwipeBackHelper is built and
 * set up in onCreate and attached in onPostCreate, and the layout-based calls depend on that
 * order. findViewById searches the window first and falls back to the helper's SwipeBackLayout.
 */
package com.draneza.eronghui.pushmessage.view.swipeBack.app;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.draneza.eronghui.pushmessage.view.swipeBack.SwipeBackLayout;
import com.draneza.eronghui.pushmessage.view.swipeBack.SwipeBackUtils;

public class SwipeBackActivityOld extends FragmentActivity implements SwipeBackable {
	private SwipeBackHelper swipeBackHelper;

	@Override
	public SwipeBackLayout getSwipeBackLayout() {
		return swipeBackHelper.getSwipeBackLayout();
	}

	@Override
	public void setSwipeBackEnabled(boolean enable) {
		getSwipeBackLayout().setEnableGesture(enable);
	}

	@Override
	public void scrollToFinishActivity() {
		SwipeBackUtils.convertActivityToTranslucent(this);
		getSwipeBackLayout().scrollToFinishActivity();
	}

	@Override
	public View findViewById(int id) {
		View v = super.findViewById(id);
		// The helper is null until onCreate assigns it, so lookups made earlier only get the
		// normal window search.
		if (v == null && swipeBackHelper != null) {
			return swipeBackHelper.findSwipeViewById(id);
		}

		return v;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		swipeBackHelper = new SwipeBackHelper(this);
		swipeBackHelper.onActivityCreate();
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		swipeBackHelper.onPostCreate();
	}
}
