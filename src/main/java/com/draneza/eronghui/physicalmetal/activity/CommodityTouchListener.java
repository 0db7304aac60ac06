/*
 * Passes every touch on the image to the activity's gesture detector. It also stops the enclosing
 * detail scroll view from intercepting the gesture, so horizontal flings reach the image.
 */
package com.draneza.eronghui.physicalmetal.activity;

import android.view.MotionEvent;
import android.view.View;

final class CommodityTouchListener implements View.OnTouchListener {
	
	PM_CommodityDetActivity activity;
	
	CommodityTouchListener(PM_CommodityDetActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_MOVE:
			activity.detailScroll.requestDisallowInterceptTouchEvent(true);
	        break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			activity.detailScroll.requestDisallowInterceptTouchEvent(false);
			break;
		}
		activity.detailScroll.requestDisallowInterceptTouchEvent(true);
		// The detector's result decides whether the event counts as consumed.
		return activity.gestureDetector.onTouchEvent(event);
	}
	
}
