/*
 * Passes the ViewPager's selected page index to the activity's filterAdapter. The position is used
 * directly as the filter index, so pages and filter items must be in the same order. Only
 * onPageSelected does anything.
 */
package com.draneza.eronghui.transaction_record;

import android.support.v4.view.ViewPager;

/**
 * Keeps the filter grid's highlighted category on the page the pager shows.
 */
class TransactionPageChangeListener implements ViewPager.OnPageChangeListener {

    final TransactionRecordActivity activity;

    TransactionPageChangeListener(TransactionRecordActivity transactionRecordActivity) {
        activity = transactionRecordActivity;
    }

    @Override
    public void onPageSelected(int position) {
        // The adapter is made in initPopupWindow, after the pager is set up.
        if (activity.filterAdapter != null) {
            activity.filterAdapter.setSelectedPosition(position);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
