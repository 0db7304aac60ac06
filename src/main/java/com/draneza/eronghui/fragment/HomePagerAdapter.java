/*
 * PagerAdapter over a fixed list of prebuilt views. instantiateItem adds the view at that position
 * to the pager and returns the same view as the page key, isViewFromObject compares by identity,
 * and destroyItem removes the view. No pager state is saved or restored.
 */
package com.draneza.eronghui.fragment;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

public class HomePagerAdapter extends PagerAdapter{
	
	final HomeFragment owner;
	public List<View> pages;
	
	/**
	 * pages is a raw List and must contain View objects, because the other methods use its entries
	 * as views.
	 */
	public HomePagerAdapter(HomeFragment owner, List pages){
		super();
        this.owner = owner;
		this.pages = pages;
	}
	
	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager)container).removeView(pages.get(position));
	}
	
	@Override
	public void finishUpdate(View container) {

	}
	
	@Override
	public int getCount() {
		return pages.size();
	}
	
	@Override
	public Object instantiateItem(View container, int position) {
		((ViewPager) container).addView(pages.get(position), 0);
		return pages.get(position);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view==object;
	}

	@Override
	public void restoreState(Parcelable arg0, ClassLoader arg1) {
		
	}

	@Override
	public Parcelable saveState() {
		return null;
	}

	@Override
	public void startUpdate(View container) {
		
	}

}
