/*
 * Opens FundProductDetailsActivity for the tapped fund row.
 */
package com.draneza.eronghui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.draneza.eronghui.products.fund_activity.FundProductDetailsActivity;

class HotspotFundItemClickListener implements AdapterView.OnItemClickListener {
	final HomeHotspotFundActivity activity;

	HotspotFundItemClickListener(HomeHotspotFundActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		Intent intent = new Intent(activity, FundProductDetailsActivity.class);
		// The row's proId is sent under the key fnname, the same key ProductItemClickListener uses
		// for fund details. The position maps one-to-one onto funds.
		intent.putExtra("fnname", (String) activity.funds.get(arg2).get("proId"));
		activity.startActivity(intent);
	}
}
