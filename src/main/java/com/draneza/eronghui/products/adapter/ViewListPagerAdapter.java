/*
 * Pages through a given list of ready-made views. Each view is added to the ViewPager when shown
 * and removed when destroyed.
 */
package com.draneza.eronghui.products.adapter;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

/**
 * ViewPager适配器
 * 
 * 
 */
public class ViewListPagerAdapter extends PagerAdapter {
	/**
	 * Read by position on every call; the same View objects are added and removed, never
	 * recreated.
	 */
	public List<View> pages; // 界面list

	public ViewListPagerAdapter(List<View> pages) {
		super();
		this.pages = pages;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView(pages.get(position));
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
		// Returns the view itself as the page key, which is why isViewFromObject compares by
		// identity.
		return pages.get(position);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void restoreState(Parcelable stateInfo, ClassLoader loader) {
	}
	
	/**
	 * No pager state is kept, so null means there is nothing to restore.
	 */
	@Override
	public Parcelable saveState() {
		return null;
	}

	@Override
	public void startUpdate(View container) {
	}


}
