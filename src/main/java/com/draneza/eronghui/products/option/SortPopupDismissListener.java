/*
 * Runs on every close of the sort popup: it sets the window alpha back to 1.0 and unchecks the
 * checkbox stored by toggleSortPopup, with no rollback of the sort choice.
 */
package com.draneza.eronghui.products.option;

import android.view.WindowManager;
import android.widget.PopupWindow;

class SortPopupDismissListener implements PopupWindow.OnDismissListener {
	final ProductListFragment owner;

	SortPopupDismissListener(ProductListFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onDismiss() {

		WindowManager.LayoutParams lp = owner.getActivity().getWindow().getAttributes();
		lp.alpha = 1.0f;
		owner.getActivity().getWindow().setAttributes(lp);
		owner.sortCheckBox.setChecked(false);
	}
}
