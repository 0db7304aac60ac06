/*
 * Turns horizontal flings on the commodity image into image paging. A leftward fling of more than
 * 80 pixels at over 50 pixels per second shows the next image, and a matching rightward fling
 * shows the previous one. Any other motion is left unhandled.
 */
package com.draneza.eronghui.physicalmetal.activity;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class CommodityGestureListener extends GestureDetector.SimpleOnGestureListener {
	
	PM_CommodityDetActivity activity;
	
	CommodityGestureListener(PM_CommodityDetActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		// Returning true on down is what lets the detector go on to report the fling.
		return true;
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		//快速向左滑
		if (e1.getX() - e2.getX() > 80.0F
				&& Math.abs(velocityX) > 50.0F) {
			activity.showNextImage();
			return true;
		} else if (e1.getX() - e2.getX() < -80.0F//快速向右滑
				&& Math.abs(velocityX) > 50.0F) {
			activity.showPreviousImage();
			return true;
		}
		return false;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2,
			float distanceX, float distanceY) {
		return super.onScroll(e1, e2, distanceX, distanceY);
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

}
