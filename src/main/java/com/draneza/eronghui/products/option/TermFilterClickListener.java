/*
 * Records a tap in the term filter grid as the pending termIndex and redraws that grid; the choice
 * survives only if confirm closes the popup.
 */
package com.draneza.eronghui.products.option;

import android.view.View;
import android.widget.AdapterView;

class TermFilterClickListener implements AdapterView.OnItemClickListener {
	final ProductListFragment owner;

	TermFilterClickListener(ProductListFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		owner.termIndex = position;
		owner.termAdapter.setItems(owner.termNames, owner.termIndex);
	}
}
