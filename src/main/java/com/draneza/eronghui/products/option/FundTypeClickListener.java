/*
 * Makes the tapped grid position FundListFragment's pending fund type and redraws the grid to
 * highlight it. The dismiss listener rolls it back unless confirm saved it first.
 */
package com.draneza.eronghui.products.option;

import android.view.View;
import android.widget.AdapterView;

class FundTypeClickListener implements AdapterView.OnItemClickListener {

	final FundListFragment owner;

	FundTypeClickListener(FundListFragment owner) {
		this.owner = owner;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		owner.typeIndex = position;
		owner.typeAdapter.setItems(owner.typeNames, owner.typeIndex);
	}
}
