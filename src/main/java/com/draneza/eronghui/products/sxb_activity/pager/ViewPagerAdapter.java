/*
 * Pages through a fixed list of views that are built in advance. instantiateItem adds the view at
 * a position to the ViewPager and returns that same view as the page key, isViewFromObject matches
 * a page by identity, and destroyItem removes the view. Saving state, restoring state and the
 * update hooks do nothing.
 */
package com.draneza.eronghui.products.sxb_activity.pager;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class ViewPagerAdapter extends PagerAdapter{
	// 界面列表
	private ArrayList<View> views;
    

    /**
     * The list is kept by reference, so the page count follows its current size.
     */
    public ViewPagerAdapter (ArrayList<View> views){
    	this.views = views;
    }

    /**
     * 获得当前界面数
     */
	@Override
	public int getCount() {
		return views.size();
	}
	
	/**
	 * 判断是否由对象生成界面
	 */
	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The key returned by instantiateItem is the view itself, so comparing by identity is
		// enough.
		return (view==object);
	}

	/**
	 * 初始化position位置的界面
	 */
	@Override
    public Object instantiateItem(View container, int position) {
		
		ViewGroup viewGroup = (ViewGroup)views.get(position).getParent();
		
		
		((ViewPager)container).addView(views.get(position), 0);
		
        // The view doubles as the key later handed to isViewFromObject and destroyItem.
        return views.get(position);

    }

    /**
     * 销毁position位置的界面
     */
	@Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView(views.get(position));
		
    }
	
	@Override
	public void finishUpdate(View container) {
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
	}

	@Override
	public Parcelable saveState() {
		return null;
	}

	@Override
	public void startUpdate(View container) {
	}
}
