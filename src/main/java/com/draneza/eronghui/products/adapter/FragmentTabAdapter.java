/*
 * Serves a fixed list of fragments as pager pages, with optional tab titles taken by position from
 * a parallel list.
 */
package com.draneza.eronghui.products.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;

import java.util.ArrayList;

public class FragmentTabAdapter extends FragmentPagerAdapter {
	// Fragment list
	ArrayList<Fragment> fragments;
	
	// Tab titles
	ArrayList<String> titles;
	
	/**
	 * Leaves fragments and titles null. getCount and getItem need fragments, and getPageTitle
	 * needs titles, which only the three-argument constructor sets.
	 */
	public FragmentTabAdapter(FragmentManager fm) {
		super(fm);
	}
	public FragmentTabAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}
	
	public FragmentTabAdapter(FragmentManager fm, ArrayList<Fragment> fragments, ArrayList<String> titles) {
		super(fm);
		this.fragments = fragments;
		this.titles = titles;
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}
	
	/**
	 * A page matches a view when that view is the fragment's root view.
	 */
	@Override
	public boolean isViewFromObject(View view, Object object) {
		return ((Fragment) object).getView() == view;
	}
	
	@Override
	public CharSequence getPageTitle(int position) {
	    return titles.get(position);
	}
	
}
