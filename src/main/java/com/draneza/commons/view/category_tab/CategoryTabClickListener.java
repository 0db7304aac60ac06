/*
 * Click handler created once per tab with that tab's index; a click switches the pager when one is
 * attached, then highlights the tab.
 */
package com.draneza.commons.view.category_tab;

import android.view.View;

/**
 * 点击标签：切到对应页并高亮该标签。
 */
class CategoryTabClickListener implements View.OnClickListener {

	final CategoryTabStrip strip;
	private final int position;

	CategoryTabClickListener(CategoryTabStrip strip, int position) {
		this.strip = strip;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		if (strip.pager != null) {
			strip.pager.setCurrentItem(position);
		}
		strip.setCurrentItemTitle(position);
	}
}
