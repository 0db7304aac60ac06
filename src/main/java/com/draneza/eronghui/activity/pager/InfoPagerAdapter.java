/*
 * Supplies a fixed list of prebuilt page views to a ViewPager, optionally filling each page's
 * title text from a parallel list of maps before the page is attached. Each page view serves as
 * its own key object, so instantiateItem returns the view it adds and isViewFromObject compares by
 * identity.
 */
package com.draneza.eronghui.activity.pager;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draneza.eronghui.R;

import java.util.List;
import java.util.Map;

public class InfoPagerAdapter extends PagerAdapter {
	public InfoPagerAdapter(List<View> pageViews,
			List<Map<String, Object>> pageData) {
		super();
		this.pageViews = pageViews;
		this.pageData = pageData;
	}

	public List<View> pageViews;
	public List<Map<String, Object>> pageData;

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
		// Text is filled only when the data list exists and holds exactly one map per page, so
		// index arg1 is valid in both lists; otherwise the page is attached unchanged.
		if (pageData != null && pageData.size() == pageViews.size()) {
			TextView issuanceDate = (TextView) pageViews.get(arg1)
					.findViewById(R.id.charts_detail_title_startDate);
			TextView currentRate = (TextView) pageViews.get(arg1).findViewById(
					R.id.charts_detail_title_currentRate);
			TextView currentLimit = (TextView) pageViews.get(arg1)
					.findViewById(R.id.charts_detail_title_currentLimit);
			RelativeLayout title = (RelativeLayout) pageViews.get(arg1)
					.findViewById(R.id.charts_detail_title);
			// The map's "minValue" goes to the start-date view and "maxValue" to the current-rate
			// view; each value is cast to String, so an entry of another type throws
			// ClassCastException.
			issuanceDate.setText((String) pageData.get(arg1).get("minValue"));
			currentRate.setText((String) pageData.get(arg1).get("maxValue"));
		}

		((ViewPager) arg0).addView(pageViews.get(arg1), 0);
		return pageViews.get(arg1);
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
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
