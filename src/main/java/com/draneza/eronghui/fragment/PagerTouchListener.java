/*
 * Touch listener that keeps viewPager's parent from intercepting a gesture while the finger is on
 * the category pager.
 */
package com.draneza.eronghui.fragment;

import android.view.MotionEvent;
import android.view.View;

/**
 * 首页分类翻页：手指在翻页区内时不让外层拦截滑动
 */
class PagerTouchListener implements View.OnTouchListener {
    final HomeFragment fragment;

    PagerTouchListener(HomeFragment homeFragment) {
        super();
        fragment = homeFragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        // DOWN and MOVE give true and block interception; UP and CANCEL give false and return
        // control to the parent.
        boolean inPager = action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL;
        fragment.viewPager.getParent().requestDisallowInterceptTouchEvent(inPager);
        // Returning false leaves the event unconsumed, so the pager still scrolls.
        return false;
    }
}
