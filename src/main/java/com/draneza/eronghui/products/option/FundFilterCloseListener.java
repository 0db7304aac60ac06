/*
 * Closes FundListFragment's filter popup when the popup's title area is clicked, and does nothing
 * if the popup is already hidden.
 */
package com.draneza.eronghui.products.option;

import android.view.View;

class FundFilterCloseListener implements View.OnClickListener {

	final FundListFragment owner;

	FundFilterCloseListener(FundListFragment owner) {
		this.owner = owner;
	}
	@Override
	public void onClick(View view) {
		if (owner.filterPopup.isShowing()) {
			owner.filterPopup.dismiss();
		}
	}
}
