/*
 * Choosing a spinner item stores its index on the activity and the banner adapter, clears the
 * product list, redraws it when a product adapter exists, then requests products again for the new
 * choice.
 */
package com.draneza.eronghui.activity;

import android.view.View;
import android.widget.AdapterView;

class HomeDQLCSpinnerListener implements AdapterView.OnItemSelectedListener {
	final HomeDQLCActivity activity;

	HomeDQLCSpinnerListener(HomeDQLCActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		activity.selectedIndex = arg2;
		activity.bannerAdapter.setSelectedIndex(arg2);
		activity.products.clear();
		if (activity.productAdapter != null) {
			activity.productAdapter.notifyDataSetChanged();
		}
		activity.requestProducts();
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
	}
}
