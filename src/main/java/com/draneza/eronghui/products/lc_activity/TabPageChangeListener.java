/*
 * Slides the tab indicator image and recolours the two tab titles when the details ViewPager
 * changes page. The current page index lives in the activity's padding field and is read back on
 * the next selection.
 */
package com.draneza.eronghui.products.lc_activity;

import android.support.v4.view.ViewPager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.draneza.eronghui.R;

class TabPageChangeListener implements ViewPager.OnPageChangeListener {

	final LcProductDetailsActivity activity;
	private int indicatorWidth;

	TabPageChangeListener(LcProductDetailsActivity ProductDetailsActivity) {
		this.activity = ProductDetailsActivity;
		// Computed once, so imageInset and imageOffset must already be set when this listener is
		// created.
		indicatorWidth = activity.imageInset + activity.imageOffset * 2;
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int index) {
		// Moves the image from the old page's slot to the new one: with a width of 120, going from
		// page 0 to page 1 animates x from 0 to 120. padding is updated only afterwards, so the
		// start point still uses the old page, and fillAfter keeps the image at its end point.
		Animation animation = new TranslateAnimation(indicatorWidth
				* activity.padding, indicatorWidth * index, 0, 0);
		activity.padding = index;
		animation.setFillAfter(true);
		animation.setDuration(200);
		activity.bannerImage.startAnimation(animation);
		// Index 0 highlights firstTab; every other index highlights secondTab.
		if (activity.padding == 0) {
			activity.secondTab.setTextColor(activity.getResources().getColor(R.color.theme_black3));
			activity.firstTab.setTextColor(activity.getResources().getColor(
					R.color.main_color));
		} else {
			activity.firstTab.setTextColor(activity.getResources().getColor(R.color.theme_black3));
			activity.secondTab.setTextColor(activity.getResources().getColor(
					R.color.main_color));
		}

	}
}
