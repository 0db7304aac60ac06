/*
 * Serves a fixed list of prebuilt views to a ViewPager without changing their contents: each page
 * view is added on demand, removed by position when the pager discards it, and used as its own key
 * object.
 */
package com.draneza.eronghui.activity.pager;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

public class SimplePagerAdapter extends PagerAdapter {
	public SimplePagerAdapter(List<View> pageViews) {
		super();
		this.pageViews = pageViews;
	}

	private List<View> pageViews;

	@Override
	public void destroyItem(View arg0, int arg1, Object arg2) {
		((ViewPager) arg0).removeView(pageViews.get(arg1));
	}

	@Override
	public void finishUpdate(View arg0) {

	}

	@Override
	public int getCount() {
		return pageViews.size();
	}

	@Override
	public Object instantiateItem(View arg0, int arg1) {
		((ViewPager) arg0).addView(pageViews.get(arg1), 0);
		return pageViews.get(arg1);
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// The identity check works because instantiateItem returns the page view itself.
		return arg0 == arg1;
	}

	@Override
	public void restoreState(Parcelable arg0, ClassLoader arg1) {

	}

	@Override
	public Parcelable saveState() {
		return null;
	}

	@Override
	public void startUpdate(View arg0) {

	}

}
