/*
 * Runs on every close of the filter popup, whatever caused it: it sets the window alpha back to
 * 1.0, unchecks the checkbox stored by toggleFilterPopup, and rolls the three filter indexes back
 * to their saved values unless the confirm button caused the close.
 */
package com.draneza.eronghui.products.option;

import android.view.WindowManager;
import android.widget.PopupWindow;

class FilterPopupDismissListener implements PopupWindow.OnDismissListener {
	final ProductListFragment owner;

	FilterPopupDismissListener(ProductListFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onDismiss() {

		WindowManager.LayoutParams lp = owner.getActivity().getWindow().getAttributes();
		lp.alpha = 1.0f;
		owner.getActivity().getWindow().setAttributes(lp);
		owner.expectCheckBox.setChecked(false);
		
		if(!owner.confirmed) {
			owner.expectIndex = owner.savedExpectIndex;
			owner.termIndex = owner.savedTermIndex;
			owner.riskIndex = owner.savedRiskIndex;
		}
		// Clearing the flag here means it only covers the one close that confirm triggered.
		owner.confirmed = false;
	}
}
