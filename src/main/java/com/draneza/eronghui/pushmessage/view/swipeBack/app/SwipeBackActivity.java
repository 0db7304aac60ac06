/*
 * Adds swipe-to-go-back to a BaseFragmentActivity by handing all work to a SwipeBackHelper, which
 * onCreate creates and sets up and onPostCreate then attaches. The helper owns the
 * SwipeBackLayout, so the getter, the gesture toggle and scrollToFinishActivity only work after
 * onCreate has run. View lookups fall back to the swipe layout when the window search finds
 * nothing.
 */
package com.draneza.eronghui.pushmessage.view.swipeBack.app;

import android.os.Bundle;
import android.view.View;

import com.draneza.eronghui.pushmessage.base.BaseFragmentActivity;
import com.draneza.eronghui.pushmessage.view.swipeBack.SwipeBackLayout;
import com.draneza.eronghui.pushmessage.view.swipeBack.SwipeBackUtils;

public class SwipeBackActivity extends BaseFragmentActivity implements SwipeBackable {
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
		// The helper null check covers lookups made before onCreate has created the helper, such
		// as any made inside super.onCreate.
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
