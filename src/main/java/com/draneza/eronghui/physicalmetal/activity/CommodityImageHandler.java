/*
 * Rebuilds the image flipper and page indicator of PM_CommodityDetActivity when a message arrives.
 * For what 0, each of pageCount pages shows the bitmap cached at its index, or a default image
 * when none is cached; for what -1, every page shows the default image. Both cases add one
 * non-clickable radio button per page, with the page index as its id, so
 * indicatorGroup.check(currentPage) selects the matching dot. The no-argument Handler constructor
 * ties messages to the looper of the creating thread, which has to be the thread that owns these
 * views.
 */
package com.draneza.eronghui.physicalmetal.activity;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import com.draneza.eronghui.R;

class CommodityImageHandler extends Handler{
	final PM_CommodityDetActivity activity;

	CommodityImageHandler(PM_CommodityDetActivity activity) {
		this.activity = activity;
	}

	@SuppressWarnings("deprecation")
	@Override public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			// Clearing first keeps repeated messages from stacking duplicate pages and dots.
			activity.imageFlipper.removeAllViews();
			activity.indicatorGroup.removeAllViews();
			for (int i = 0; i < activity.pageCount; i++) {
				Bitmap b = activity.bitmapCache.get(i);
				ImageView iv = new ImageView(activity);
				iv.setTag(i);
				iv.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
				if (b == null) {
					iv.setBackgroundResource(R.drawable.default_img);
				} else {
					iv.setScaleType(ImageView.ScaleType.FIT_XY);
					DisplayMetrics dm = new DisplayMetrics();
					activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
					// Resources built from the window's display metrics give the BitmapDrawable
					// the screen density, so the bitmap is scaled for this display.
					Resources res = new Resources(activity.getAssets(), dm, null);
					iv.setImageDrawable(new BitmapDrawable(res,b));
				}
				activity.imageFlipper.addView(iv, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
				int divider = 10;
				RadioButton radio = new RadioButton(activity);
				RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				radio.setPadding(divider, 0, 0, 0);
				radio.setClickable(false);
				radio.setLayoutParams(param);
				radio.setButtonDrawable(R.drawable.indicator_btn);
				// Ids run from 0 to pageCount-1, matching page indices. check runs inside the
				// loop, so it takes effect once the radio with id currentPage has been added.
				radio.setId(i);
				activity.indicatorGroup.addView(radio);
				activity.indicatorGroup.check(activity.currentPage);
			}
			break;
		case -1:
			activity.imageFlipper.removeAllViews();
			activity.indicatorGroup.removeAllViews();
			for (int i = 0; i < activity.pageCount; i++) {
				ImageView iv = new ImageView(activity);
				iv.setBackgroundResource(R.drawable.default_img);
				activity.imageFlipper.addView(iv, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
				int divider = 10;
				RadioButton radio = new RadioButton(activity);
				RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				radio.setPadding(divider, 0, 0, 0);
				radio.setClickable(false);
				radio.setLayoutParams(param);
				radio.setButtonDrawable(R.drawable.indicator_btn);
				radio.setId(i);
				activity.indicatorGroup.addView(radio);
				activity.indicatorGroup.check(activity.currentPage);
			}
			break;
		}
	}
}
