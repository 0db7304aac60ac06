/*
 * Closes the filter popup from its close control; the isShowing check makes a repeated tap do
 * nothing, and the popup's dismiss listener then does the cleanup.
 */
package com.draneza.eronghui.products.option;

import android.view.View;

class FilterPopupCloseListener implements View.OnClickListener {
	final ProductListFragment owner;

	FilterPopupCloseListener(ProductListFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		if (owner.filterPopup.isShowing()) {
			owner.filterPopup.dismiss();
		}
	}
}
