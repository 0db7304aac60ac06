/*
 * Keeps the home pager's two indicator images in step with the selected page, and stops parent
 * views from taking touch events while pages scroll.
 */
package com.draneza.eronghui.fragment;

import android.support.v4.view.ViewPager;

import com.draneza.eronghui.R;

class PageChangeListener implements ViewPager.OnPageChangeListener{
    
    final HomeFragment owner;
    PageChangeListener(HomeFragment owner) {
        super();
        this.owner = owner;
    }
    
    @Override
    public void onPageSelected(int index) {
        // Only pages 0 and 1 exist: page 0 highlights the left indicator and page 1 the right one.
        switch(index){
        case 0:
            owner.indicatorLeft.setImageResource(R.drawable.page_indicator_focused);
            owner.indicatorRight.setImageResource(R.drawable.page_indicator);
            break;
        case 1:
            owner.indicatorLeft.setImageResource(R.drawable.page_indicator);
            owner.indicatorRight.setImageResource(R.drawable.page_indicator_focused);
            break;
        }
        
    }
    
    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
        // Called on every scroll callback, so the parent keeps leaving swipes to the pager for the
        // whole gesture.
        owner.viewPager.getParent().requestDisallowInterceptTouchEvent(true);
    }
    
    @Override
    public void onPageScrollStateChanged(int arg0) {
        
    }

}
