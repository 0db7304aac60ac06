/*
 * Closes the sort popup from its close control; the isShowing check ignores taps once it is gone,
 * and the dismiss listener does the cleanup.
 */
package com.draneza.eronghui.products.option;

import android.view.View;

class SortPopupCloseListener implements View.OnClickListener {
	final ProductListFragment owner;

	SortPopupCloseListener(ProductListFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		if (owner.sortPopup.isShowing()) {
			owner.sortPopup.dismiss();
		}
	}
}
