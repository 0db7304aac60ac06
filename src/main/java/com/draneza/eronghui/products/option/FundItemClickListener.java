/*
 * Opens FundProductDetailsActivity for a tapped fund row after storing that fund's map in
 * cacheBean for the detail screen.
 */
package com.draneza.eronghui.products.option;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.draneza.eronghui.products.fund_activity.FundProductDetailsActivity;

class FundItemClickListener implements AdapterView.OnItemClickListener {

	final FundListFragment owner;

	FundItemClickListener(FundListFragment owner) {
		this.owner = owner;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// List positions are one ahead of fundList: position 3 selects fundList.get(2). Positions
		// below 1 or above the list size are ignored.
		if (position < 1 || position > owner.fundList.size()) {
			return;
		}
		owner.cacheBean.setProductInfo(owner.fundList.get(position - 1));
		Intent intent = new Intent(owner.getActivity(), FundProductDetailsActivity.class);
		owner.getActivity().startActivity(intent);
	}
}
