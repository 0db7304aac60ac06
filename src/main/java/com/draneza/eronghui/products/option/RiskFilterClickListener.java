/*
 * Records a tap in the risk filter grid as the pending riskIndex and redraws that grid; the choice
 * survives only if confirm closes the popup.
 */
package com.draneza.eronghui.products.option;

import android.view.View;
import android.widget.AdapterView;

class RiskFilterClickListener implements AdapterView.OnItemClickListener {
	final ProductListFragment owner;

	RiskFilterClickListener(ProductListFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		owner.riskIndex = position;
		owner.riskAdapter.setItems(owner.riskNames, owner.riskIndex);
	}
}
