/*
 * Pager listener for HoldProductActivity that acts only on page selection. It passes each selected
 * index to popupAdapter; scroll and scroll-state callbacks are left empty.
 */
package com.draneza.eronghui.hold_products;

import android.support.v4.view.ViewPager;

/**
 * Keeps the popup grid's highlighted category on the page the pager shows.
 */
class PageChangeListener implements ViewPager.OnPageChangeListener {

    final HoldProductActivity activity;

    PageChangeListener(HoldProductActivity holdProductActivity) {
        activity = holdProductActivity;
    }

    @Override
    public void onPageSelected(int position) {
        // popupAdapter is created in setupPopup, after the pager is set up.
        if (activity.popupAdapter != null) {
            // Page positions map one to one onto popup grid positions, so selecting page 2
            // highlights grid item 2.
            activity.popupAdapter.setSelectedPosition(position);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
