/*
 * Closes the owner's filter popup when tapped, checking isShowing first so an already hidden popup
 * is left alone.
 */
package com.draneza.eronghui.products.option;

import android.view.View;

class PopupCloseButtonListener implements android.view.View.OnClickListener {
	OptionListFragment owner;

	PopupCloseButtonListener(OptionListFragment optionListFragment) {
		this.owner=optionListFragment;
	}

	@Override
	public void onClick(View v) {
		if (owner.filterPopup.isShowing()) {
			owner.filterPopup.dismiss();
		}
	}
}
