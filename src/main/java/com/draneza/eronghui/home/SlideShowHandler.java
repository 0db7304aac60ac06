/*
 * Moves the carousel's pager to currentIndex on each message, on the thread that created this
 * handler rather than the scheduler thread.
 */
package com.draneza.eronghui.home;

import android.os.Handler;
import android.os.Message;

/** 
 *   轮播图切换处理器
 */  
class SlideShowHandler extends Handler{  
	  
    final SlideShowView slideShow;
    SlideShowHandler(SlideShowView slideShow){  
    	super();
        this.slideShow = slideShow;  
    }  
    @Override  
    public void handleMessage(Message msg) {  
        super.handleMessage(msg);  
        slideShow.viewPager.setCurrentItem(this.slideShow.currentIndex);  
    }  
}
