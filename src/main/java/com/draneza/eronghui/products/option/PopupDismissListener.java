/*
 * Runs when the filter popup closes. It restores full window opacity and unchecks the filter box,
 * and unless the filter was confirmed, it puts back the saved type, pair and term indexes.
 */
package com.draneza.eronghui.products.option;

import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * 筛选框隐藏时
 */
class PopupDismissListener implements PopupWindow.OnDismissListener {
	OptionListFragment owner;
	PopupDismissListener(OptionListFragment owner){
		this.owner = owner;
	}
	@Override
	public void onDismiss() {
		WindowManager.LayoutParams lp = owner.getActivity().getWindow().getAttributes();
		lp.alpha = 1f;
		owner.getActivity().getWindow().setAttributes(lp);
		owner.filterCheckBox.setChecked(false);
		// 恢复修改的筛选
		if (!owner.filterConfirmed) {
			owner.productTypeIndex = owner.savedProductTypeIndex;
			owner.currencyPairIndex = owner.savedCurrencyPairIndex;
			owner.termIndex = owner.savedTermIndex;
		}
		// Reset so that the next dismissal reverts again unless a new confirmation sets it.
		owner.filterConfirmed = false;
	}
}
