/*
 * Drives the two-dot banner indicator of AlternativeHomeFragment from its banner ViewPager, and
 * keeps the pager's parent from taking over touches while a page moves.
 */
package com.draneza.eronghui.fragment;

import android.support.v4.view.ViewPager.OnPageChangeListener;

import com.draneza.eronghui.R;

class BannerPageListener implements OnPageChangeListener {
	final AlternativeHomeFragment fragment;

	BannerPageListener(AlternativeHomeFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public void onPageScrollStateChanged(int position) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		// This runs on every scroll step, so the parent is told again each time not to intercept;
		// otherwise a vertically scrolling container could take a horizontal swipe.
		fragment.bannerPager.getParent().requestDisallowInterceptTouchEvent(true);
	}

	@Override
	public void onPageSelected(int position) {
		// Positions past 1 leave both dots unchanged.
		switch (position) {
		case 0:
			fragment.bannerDot1.setImageResource(R.drawable.white_bg);
			fragment.bannerDot2.setImageResource(R.drawable.default_dot);
			break;
		case 1:
			fragment.bannerDot1.setImageResource(R.drawable.default_dot);
			fragment.bannerDot2.setImageResource(R.drawable.white_bg);
			break;
		default:
			break;
		}
	}
}
