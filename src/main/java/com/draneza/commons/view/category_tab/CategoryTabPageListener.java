/*
 * Page-change listener that CategoryTabStrip installs on its pager. It keeps the strip's highlight
 * in step with swipes and passes every callback on to the listener the strip displaced, so earlier
 * listeners keep working. Only page selection posts to the strip's handler; scroll callbacks are
 * just forwarded.
 */
package com.draneza.commons.view.category_tab;

import android.support.v4.view.ViewPager;

/**
 * 翻页时高亮标签，并向 handler 发送 what=页序号；之前挂在 ViewPager 上的内部监听照常收到回调。
 */
class CategoryTabPageListener implements ViewPager.OnPageChangeListener {

	final CategoryTabStrip strip;

	CategoryTabPageListener(CategoryTabStrip strip) {
		this.strip = strip;
	}

	@Override
	public void onPageSelected(int position) {
		strip.setCurrentItemTitle(position);
		if (strip.pageHandler != null) {
			strip.pageHandler.sendEmptyMessage(position);
		}
		if (strip.previousInternalListener != null) {
			strip.previousInternalListener.onPageSelected(position);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (strip.previousInternalListener != null) {
			strip.previousInternalListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (strip.previousInternalListener != null) {
			strip.previousInternalListener.onPageScrollStateChanged(state);
		}
	}
}
