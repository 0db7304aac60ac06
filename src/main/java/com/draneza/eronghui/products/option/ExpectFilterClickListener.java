/*
 * Records a tap in the expected-return filter grid as the fragment's pending expectIndex and
 * redraws that grid with the tapped cell selected; nothing is requested until confirm.
 */
package com.draneza.eronghui.products.option;

import android.view.View;
import android.widget.AdapterView;

class ExpectFilterClickListener implements AdapterView.OnItemClickListener {
	final ProductListFragment owner;

	ExpectFilterClickListener(ProductListFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		owner.expectIndex = position;
		owner.expectAdapter.setItems(owner.expectNames, owner.expectIndex);
	}
}
