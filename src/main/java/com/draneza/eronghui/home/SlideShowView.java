/*
 * Displays a looping image carousel with indicator dots and a timed advance. setImages loads each
 * URL into an ImageView through ImageLoader, creates a matching dot, and then installs the pager
 * adapter and page listener. A single-thread scheduler runs SlideShowTask, which bumps
 * currentIndex and messages SlideShowHandler to move the pager on the handler's thread. The
 * schedule starts in the constructor, restarts on attach if it was shut down, and stops on detach.
 */
package com.draneza.eronghui.home;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.draneza.eronghui.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/** 
 * 首页轮播图效果
 */  
public class SlideShowView extends FrameLayout{  
  
    /**
     * Replaced by the context passed to setImages. SlideShowClickListener starts activities from
     * it and casts it to activity types.
     */
    Context context;
    /**
     * setImages appends to this list and nothing here removes entries. The page listener uses its
     * size for the dot modulo.
     */
    List<String> imageUrls;
	private final static boolean AUTO_SCROLL = true;    //自动轮播当前图片  
    private ScheduledExecutorService scheduler;  
    /**
     * One entry per page, read by the adapter, by SlideShowTask's modulo and by recycleDrawables.
     */
    List<ImageView> imageViews;         // 滑动的图片集合  
      
    private List<ImageView> indicatorViews;  
    private DisplayImageOptions imageOptions;
  
    ViewPager viewPager;                     // 图片轮播视图  
    /**
     * Written by SlideShowTask on the scheduler thread and read by SlideShowHandler.
     */
    int currentIndex = 0;                              // 当前图片的索引号  
  
    /**
     * While false, a tap on a page does nothing.
     */
    boolean itemOnclic = true;  
    /**
     * Built during construction, so the handler is tied to the looper of the constructing thread.
     */
    @SuppressLint("HandlerLeak")  
    Handler handler = new SlideShowHandler(this);  
  
    private LinearLayout indicatorLayout;  
    public SlideShowView(Context context) {  
        this(context, null);  
    }  
  
    public SlideShowView(Context context, AttributeSet attrs) {  
        this(context, attrs, 0);  
    }  
  
    public SlideShowView(Context context, AttributeSet attrs, int defStyle) {  
        super(context, attrs, defStyle);  
        this.context = context;  
        initView(context);  
        if(imageUrls.size()>0){
        	setImages(imageUrls,this.context);
        }
        if (AUTO_SCROLL) {  
            startAutoScroll();  
        }  
    }  
  
    private void initView(Context context) {  
    	imageViews = new ArrayList<ImageView>();  
        indicatorViews = new ArrayList<ImageView>();  
        imageUrls = new ArrayList<String>();
        LayoutInflater.from(context).inflate(R.layout.slide_show, this, true); 
        indicatorLayout = (LinearLayout) findViewById(R.id.indicator_layout);  
        viewPager = (ViewPager) findViewById(R.id.slide_viewpager);  
        // Loading, failure and empty URIs all show default_img. Images are cached in memory and on
        // disk.
        imageOptions = new DisplayImageOptions.Builder()  
        .showImageOnLoading(R.drawable.default_img)  
        .showImageOnFail(R.drawable.default_img)  
        .showImageForEmptyUri(R.drawable.default_img)  
        .cacheInMemory(true)  
        .cacheOnDisk(true)  
        .considerExifParams(true)  
        .displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(0))  
        .build();  
    }  
  
    /** 
     * 开始轮播图切换 定时任务 每5秒切换一张
     */  
    private void startAutoScroll() {  
        // The first advance comes 1 second after start, then one every 5 seconds. Each call builds
        // a fresh executor, so a shut-down one is never reused.
        scheduler = Executors.newSingleThreadScheduledExecutor();  
        // 当Activity显示出来后，每5秒切换一次图片显示  
        scheduler.scheduleAtFixedRate(new SlideShowTask(this), 1, 5,  
                TimeUnit.SECONDS);  
    }  
  
    /** 
     * 停止轮播图切换 
     */  
    @SuppressWarnings("unused")
	private void stopAutoScroll() {  
        // Shutdown stops future runs, but a run already in progress still finishes.
        scheduler.shutdown();  
    }  

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The constructor already started a schedule, so this only restarts one that a detach shut
        // down.
        if (AUTO_SCROLL && (scheduler == null || scheduler.isShutdown())) {
            startAutoScroll();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (scheduler != null) {
            stopAutoScroll();
        }
        super.onDetachedFromWindow();
    }
  
    /** 
     * 解除图片Drawable的回调，回收内存
     */  
    @SuppressWarnings("unused")
	private void recycleDrawables() {  
        for (int i = 0; i < imageViews.size(); i++) {
			Drawable drawable = imageViews.get(i).getDrawable();
			if (drawable != null) {
				// Clearing the callback drops each drawable's link back to its ImageView.
				drawable.setCallback(null);
			}
		}
    }  
  
    /** 
     * 轮播图标识（小圆圈）显示 
     */  
    final void setImageBackground(int selectItems) {  
        // Only the dot at selectItems gets banner_ovel. An index outside the range leaves every
        // dot as banner_circle.
        for (int i = 0; i < indicatorViews.size(); i++) {
			if (i == selectItems) {
				indicatorViews.get(i).setBackgroundResource(
						R.drawable.banner_ovel);
			} else {
				indicatorViews.get(i).setBackgroundResource(
						R.drawable.banner_circle);
			}
		}  
    }  
  
    public void setImages(List<String> imgs, Context context) {  
    	this.context = context;
        // New URLs are added after any already held. The loop below builds a page and a dot for
        // every URL in imageUrls.
        for (int i = 0; i < imgs.size(); i++) {  
            this.imageUrls.add(imgs.get(i));
        }  
        // Each dot is 28 by 28 pixels, since LinearLayout.LayoutParams takes pixel sizes.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(28,  
                28);  
        // 设置轮播图标识距离顶部、左、右的间距
        params.setMargins(0, 0, 0, 0);
  
        for (int i = 0; i < imageUrls.size(); i++) {
			ImageView imageView = new ImageView(this.getContext());
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			// 图片大小自适应imageView
			ImageLoader.getInstance().displayImage(imageUrls.get(i), imageView, 
					imageOptions);
			imageViews.add(imageView);

			ImageView mPointImageView = new ImageView(this.getContext());
			// 默认选中第一个点
			if (i == 0) {
				mPointImageView
						.setBackgroundResource(R.drawable.banner_ovel);
			} else {
				mPointImageView
						.setBackgroundResource(R.drawable.banner_circle);
			}
			mPointImageView.setLayoutParams(params);
			indicatorViews.add(mPointImageView);
			indicatorLayout.addView(mPointImageView);
		}  
        // With zero or one image, the dot row is hidden.
        if (imageUrls.size() <= 1) {  
            indicatorLayout.setVisibility(View.GONE);  
        }  
        viewPager.setFocusable(true);  
        // The adapter is set only after imageViews is filled, because getCount reads its size.
        viewPager.setAdapter(new SlideShowPagerAdapter(this));  
        viewPager.setOnPageChangeListener(new SlideShowPageListener(this));  
    }  

    public boolean isItemOnclic() {  
        return itemOnclic;  
    }  
    public void setItemOnclic(boolean itemOnclic) {  
        this.itemOnclic = itemOnclic;  
    }  
  
}
