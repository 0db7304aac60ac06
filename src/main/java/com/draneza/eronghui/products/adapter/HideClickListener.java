/*
 * On click, sets isVisible to "0" in its product map, then refreshes the owning list so the row
 * rebinds with the button hidden.
 */
package com.draneza.eronghui.products.adapter;

import android.view.View;

import java.util.Map;

class HideClickListener implements View.OnClickListener {
	final ProductListAdapter owner;
	private final Map product;

	HideClickListener(ProductListAdapter productListAdapter, Map product) {
		this.owner = productListAdapter;
		this.product = product;
	}

	@Override
	public void onClick(View v) {
		product.put("isVisible", "0");
		owner.notifyDataSetChanged();
	}
}
