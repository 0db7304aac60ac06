/*
 * Keeps the indicator dots in step with the selected page, and wraps past either end when a drag
 * finishes without a settle animation.
 */
package com.draneza.eronghui.home;

import android.support.v4.view.ViewPager;

/** 
 * 轮播图页面监听器
 */  
class SlideShowPageListener implements ViewPager.OnPageChangeListener{  
      
    /**
     * Set true by a settle and false when a new drag starts, so wrapping happens only after a drag
     * that never settled.
     */
    boolean pageDragging;  
    final SlideShowView slideShow;
    SlideShowPageListener(SlideShowView slideShow){  
        this.slideShow = slideShow;
        pageDragging = false;  
    }  
      
    @Override  
    public void onPageScrollStateChanged(int arg0) {  
        switch (arg0) {  
        case ViewPager.SCROLL_STATE_IDLE:  
            // Example with three pages: a drag at page 2 that cannot move goes straight from
            // dragging to idle, so the pager jumps to page 0. The same drag at page 0 jumps to
            // page 2.
            if (slideShow.viewPager.getCurrentItem() == slideShow.viewPager.getAdapter().getCount() - 1 && !pageDragging) {  
                slideShow.viewPager.setCurrentItem(0);  
            } else if(slideShow.viewPager.getCurrentItem() == 0 && !pageDragging){  
                slideShow.viewPager.setCurrentItem(slideShow.viewPager.getAdapter().getCount() - 1);  
            }  
            break;  
        case ViewPager.SCROLL_STATE_DRAGGING:  
            pageDragging = false;  
            break;  
        case ViewPager.SCROLL_STATE_SETTLING:  
            pageDragging = true;  
            break;  
        default:  
            break;  
        }  
    }  
  
    @Override  
    public void onPageScrolled(int arg0, float arg1, int arg2) {  
    }  
  
    @Override  
    public void onPageSelected(int arg0) {  
        // Taking the index modulo the URL count keeps the dot index in range.
        slideShow.setImageBackground(arg0 % slideShow.imageUrls.size());  
    }  
  
}
