/*
 * Runs whenever the fund filter popup closes. It restores full window opacity, unchecks the
 * checkbox that opened the popup and, unless confirm was pressed, rolls both filter indices back
 * to their saved values.
 */
package com.draneza.eronghui.products.option;

import android.view.WindowManager;
import android.widget.PopupWindow;

class FundFilterDismissListener implements PopupWindow.OnDismissListener {

	final FundListFragment owner;

	FundFilterDismissListener(FundListFragment owner) {
		this.owner = owner;
	}
	@Override
	public void onDismiss() {
		WindowManager.LayoutParams lp = owner.getActivity().getWindow().getAttributes();
		lp.alpha = 1f;
		owner.getActivity().getWindow().setAttributes(lp);
		owner.filterCheckBox.setChecked(false);
		if (!owner.confirmed) {
			owner.typeIndex = owner.savedTypeIndex;
			owner.statusIndex = owner.savedStatusIndex;
		}
		// Cleared after every close, so the next close without confirming rolls the indices back
		// again.
		owner.confirmed = false;
	}
}
