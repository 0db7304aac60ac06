/*
 * Applies a choice from the sort popup: stores the index, marks the row selected, closes the popup
 * and starts a list refresh.
 */
package com.draneza.eronghui.products.option;

import android.view.View;
import android.widget.AdapterView;

class OptionItemClickListener implements AdapterView.OnItemClickListener {
	OptionListFragment owner;

	OptionItemClickListener(OptionListFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Only positions 0 to 2 change sortIndex; any other position is still marked selected but
		// leaves sortIndex as it was.
		if (position == 0) {
			owner.sortIndex = 0;
		} else if (position == 1) {
			owner.sortIndex = 1;
		} else if (position == 2) {
			owner.sortIndex = 2;
		}
		owner.sortAdapter.setItemsAndSelected(owner.sortNames, position);
		if (owner.sortPopup.isShowing()) {
			owner.sortPopup.dismiss();
		}
		owner.listView.startRefresh();
	}

}
