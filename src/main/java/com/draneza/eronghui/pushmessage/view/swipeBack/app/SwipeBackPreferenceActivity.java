/*
 * Adds swipe-back to a PreferenceActivity through a SwipeBackHelper that onCreate creates and sets
 * up and onPostCreate attaches. Layout-based calls need onCreate to have run first. findViewById
 * falls back to the swipe layout when the window has no match.
 */
package com.draneza.eronghui.pushmessage.view.swipeBack.app;

import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.view.View;

import com.draneza.eronghui.pushmessage.view.swipeBack.SwipeBackLayout;

public class SwipeBackPreferenceActivity extends PreferenceActivity implements SwipeBackable {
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
		// Unlike the other swipe-back activities, this one does not convert to translucent before
		// scrolling out.
		getSwipeBackLayout().scrollToFinishActivity();
	}

	@Override
	public View findViewById(int id) {
		View v = super.findViewById(id);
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
