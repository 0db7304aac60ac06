/*
 * Applies a tapped sort row: it sets the owner's sortType and sortOrder, marks the row selected,
 * closes the sort popup and starts a list refresh so the new order is requested at once.
 */
package com.draneza.eronghui.products.option;

import android.view.View;
import android.widget.AdapterView;

class SortItemClickListener implements AdapterView.OnItemClickListener {
	final ProductListFragment owner;

	SortItemClickListener(ProductListFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// maps the chosen row to the order type and direction sent to the server
		if (position == 0) {
			// Row 0 leaves sortOrder at its last value; with sortType 0 the lcordertype parameter
			// is left out but lcordervalue is still sent.
			owner.sortType = 0;
		} else if (position == 1) {
			// Rows 1 to 6 go in pairs, type 1, 2 and 3 each with order 1 then 2, so row 4 gives
			// type 2 with order 2.
			owner.sortType = 1;
			owner.sortOrder = 1;
		} else if (position == 2) {
			owner.sortType = 1;
			owner.sortOrder = 2;
		} else if (position == 3) {
			owner.sortType = 2;
			owner.sortOrder = 1;
		} else if (position == 4) {
			owner.sortType = 2;
			owner.sortOrder = 2;
		} else if (position == 5) {
			owner.sortType = 3;
			owner.sortOrder = 1;
		} else if (position == 6) {
			owner.sortType = 3;
			owner.sortOrder = 2;
		}
		owner.sortAdapter.setItemsAndSelected(owner.sortNames, position);

		if (owner.sortPopup.isShowing()) {
			owner.sortPopup.dismiss();
		}
		
		owner.listView.autoRefresh();
	}
}
