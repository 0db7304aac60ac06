/*
 * Stores the tapped grid position as FundListFragment's status filter and redraws the grid with it
 * selected. The choice is kept only if confirm is pressed; otherwise closing the popup restores
 * the saved value.
 */
package com.draneza.eronghui.products.option;

import android.view.View;
import android.widget.AdapterView;

class FundStatusClickListener implements AdapterView.OnItemClickListener {

	final FundListFragment owner;

	FundStatusClickListener(FundListFragment owner) {
		this.owner = owner;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		owner.statusIndex = position;
		owner.statusAdapter.setItems(owner.statusNames, owner.statusIndex);
	}
}
