/*
 * Moves a tab indicator and recolours two tab labels when the pager's selected page changes,
 * reading and writing the activity's currentPage, indicatorOffset, tabWidth and views.
 */
package com.draneza.eronghui.myinsurance;

import android.support.v4.view.ViewPager;
import android.view.animation.TranslateAnimation;

import com.draneza.eronghui.R;

/**
 * 设置TAB切换监听器
 *
 */
class TabPageChangeListener implements ViewPager.OnPageChangeListener {

	/**
	 * 每次滑动的TAB的位移
	 */
	private int indicatorStep;
	private final MyInsuranceActivity activity;

	TabPageChangeListener(MyInsuranceActivity activity) {
		this.activity = activity;
		// The step is one tab width plus its margin on both sides; for example, an offset of 10
		// and a width of 100 give 120.
		indicatorStep = (activity.indicatorOffset * 2 + activity.tabWidth);
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	/**
	 * 第0、1页（持有、暂存）在持有保单TAB下，第2页在历史交易TAB下
	 */
	@Override
	public void onPageSelected(int arg0) {
		// Integer division maps pages 0 and 1 to x 0 and page 2 to one step, so moving from page 1
		// to page 2 slides from 0 to 120.
		TranslateAnimation animation = new TranslateAnimation(
				activity.currentPage / 2 * indicatorStep, arg0 / 2 * indicatorStep, 0, 0);
		// This must run after the animation reads the old page as its start.
		activity.currentPage = arg0;
		animation.setFillAfter(true);// true:图片停在动画结束位置
		animation.setDuration(500);
		activity.indicator.startAnimation(animation);
		
		// Pages 0 and 1 highlight the hold tab, and any later page highlights the history tab.
		if(activity.currentPage<2){
			activity.holdTab.setTextColor(activity.getResources().getColor(R.color.base_white));
			activity.historyTab.setTextColor(activity.getResources().getColor(R.color.base_gray_lighter));
		}else{
			activity.historyTab.setTextColor(activity.getResources().getColor(R.color.base_white));
			activity.holdTab.setTextColor(activity.getResources().getColor(R.color.base_gray_lighter));
		}
	}

}
