/*
 * Slides the header indicator image and recolours the two tab labels of FundProductDetailsActivity
 * when the ViewPager selects a page; activity.pageCount carries the previously selected page
 * between calls.
 */
package com.draneza.eronghui.products.fund_activity;

import android.support.v4.view.ViewPager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.draneza.eronghui.R;

/**
 * 基金详情界面滑动监听类
 */
class FundProductDetailsPageListener implements
		ViewPager.OnPageChangeListener {
	/* 动画图片偏移量 */
	private int tabWidth;
	final FundProductDetailsActivity activity;

	FundProductDetailsPageListener(
			FundProductDetailsActivity activity) {
		this.activity = activity;
		// Distance between neighbouring tab positions, computed once from the activity's values;
		// for example chartOffset 30 and imageMargin 20 give a tabWidth of 80.
		tabWidth = activity.chartOffset * 2 + activity.imageMargin;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// Built before pageCount is updated so it starts at the old page: going from page 0 to
		// page 1 with tabWidth 80 animates x from 0 to 80.
		Animation animation = new TranslateAnimation(activity.pageCount
				* tabWidth, tabWidth * position, 0.0F, 0.0F);

		activity.pageCount = position;
		/* 动画结束后停留在目标页面位置 */
		animation.setFillAfter(true);
		animation.setDuration(200L);
		activity.headerImage.startAnimation(animation);
		// Only two tabs are handled: page 0 (the chart) highlights the chart tab, and any other
		// page highlights the info tab.
		if (activity.pageCount == 0) {
			activity.chartTab.setTextColor(activity.getResources().getColor(R.color.white));
			activity.infoTab.setTextColor(activity.getResources().getColor(R.color.font_7f));
		}else{
			activity.infoTab.setTextColor(activity.getResources().getColor(R.color.white));
			activity.chartTab.setTextColor(activity.getResources().getColor(R.color.font_7f));
		}
	}
}
