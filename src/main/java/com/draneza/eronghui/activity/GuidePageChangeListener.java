/*
 * Keeps the guide screen's indicator radio group in step with the pager: selecting page n checks
 * RADIO_IDS[n]. RADIO_IDS needs one entry per page, or an index out of bounds is thrown. Scroll
 * callbacks are ignored.
 */
package com.draneza.eronghui.activity;

import android.support.v4.view.ViewPager;

/**
 * 引导页翻页时同步底部的圆点指示
 */
class GuidePageChangeListener implements ViewPager.OnPageChangeListener {
	final GuideActivity activity;

	GuidePageChangeListener(GuideActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageSelected(int position) {
		activity.indicator.check(GuideActivity.RADIO_IDS[position]);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
