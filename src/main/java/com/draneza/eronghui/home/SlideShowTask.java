/*
 * Advances the carousel index with wrap-around, so page 2 of 3 becomes 0, then posts a message for
 * SlideShowHandler.
 */
package com.draneza.eronghui.home;

/** 
 * 首页更换轮播图的任务
 */  
class SlideShowTask implements Runnable {  
	final SlideShowView slideShow;
	SlideShowTask(SlideShowView slideShow){
    	this.slideShow = slideShow;
    }
	
    @Override  
    public void run() {  
        synchronized (this.slideShow.viewPager) {  
            // Needs at least one image view for the modulo.
            this.slideShow.currentIndex = (this.slideShow.currentIndex + 1) % this.slideShow.imageViews.size(); 
            //发Message
            this.slideShow.handler.obtainMessage().sendToTarget(); 
        }  
    }  
 
}
