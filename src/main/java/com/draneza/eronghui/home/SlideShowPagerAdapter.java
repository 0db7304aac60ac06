/*
 * Feeds the carousel's prebuilt image views to the ViewPager, one page per view, and uses each
 * view itself as its page key. Views are added and removed by position from the shared imageViews
 * list.
 */
package com.draneza.eronghui.home;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

/** 
 *  适配器
 */  
class SlideShowPagerAdapter extends PagerAdapter {
    	
    final SlideShowView slideShow ;
    SlideShowPagerAdapter(SlideShowView slideShow){
        super();
        this.slideShow = slideShow;
    }
    
    @Override  
    public void destroyItem(View container, int position, Object object) {  
        ((ViewPager) container).removeView(slideShow.imageViews.get(position));  
            }  
  
    @Override  
    public void finishUpdate(View container) {  
    }  
  
    @Override  
    public int getCount() {  
        return slideShow.imageViews.size();  
    }  
  
    @Override  
    public Object instantiateItem(View container, int position) {  
        ((ViewPager) container).addView(slideShow.imageViews.get(position));  

        // Each time a page is added, it gets a new click listener carrying its position.
        slideShow.imageViews.get(position).setOnClickListener(new SlideShowClickListener(this,position));  
        return slideShow.imageViews.get(position);  
    }  
  
    @Override  
    public boolean isViewFromObject(View arg0, Object arg1) {  
        // Identity comparison works because instantiateItem returns the page view itself.
        return arg0 == arg1;  
    }  
  
    @Override  
    public void restoreState(Parcelable arg0, ClassLoader arg1) {  
    }  
  
    @Override  
    public Parcelable saveState() {  
        // No state is saved, so restoreState has nothing to restore.
        return null;  
    }  
  
    @Override  
    public void startUpdate(View arg0) {  
    }  
}
