/*
 * Serves a fixed list of prebuilt page views to a ViewPager and uses each view itself as its page
 * key. The list is kept by reference in views, so getCount reflects later changes to it; saveState
 * returns null and restoreState ignores its input, so no page state is kept.
 */
package com.draneza.eronghui.fragment;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

public class ViewPagerAdapter extends PagerAdapter {
	final AlternativeHomeFragment fragment;

	public ViewPagerAdapter(AlternativeHomeFragment fragment, List<View> list) {
		this.fragment = fragment;
		views = list;
	}

	// 界面列表
	public List<View> views;

	@Override
	public void destroyItem(View arg0, int arg1, Object arg2) {
		((ViewPager) arg0).removeView(views.get(arg1));
	}

	@Override
	public void finishUpdate(View arg0) {
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public Object instantiateItem(View arg0, int arg1) {
		((ViewPager) arg0).addView(views.get(arg1), 0);
		// Returning the view itself lets isViewFromObject match pages by identity.
		return views.get(arg1);
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// A page matches only its own view object, not an equal copy.
		return arg0 == (arg1);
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
