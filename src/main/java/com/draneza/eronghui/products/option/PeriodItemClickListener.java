/*
 * Records the clicked row as the owner's currencyPairIndex and hands the pair names with that
 * index to currencyPairAdapter to move the highlight.
 */
package com.draneza.eronghui.products.option;

import android.view.View;
import android.widget.AdapterView;

class PeriodItemClickListener implements AdapterView.OnItemClickListener {
	OptionListFragment owner;

	PeriodItemClickListener(OptionListFragment owner) {
		this.owner = owner;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		owner.currencyPairIndex = position;
		owner.currencyPairAdapter.setItems(owner.currencyPairNames, owner.currencyPairIndex);
	}
}
