/*
 * Closes the owner's sort popup when tapped, calling dismiss only while it is showing.
 */
package com.draneza.eronghui.products.option;

import android.view.View;

class PopupCloseClickListener implements android.view.View.OnClickListener {
	OptionListFragment owner;

	PopupCloseClickListener(OptionListFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View view) {
		if (owner.sortPopup.isShowing()) {
			owner.sortPopup.dismiss();
		}
	}
}
