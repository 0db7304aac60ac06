/*
 * Undoes a hide: on click it removes isVisible from its product map, and the owning list rebinds
 * the row with the close button showing.
 */
package com.draneza.eronghui.products.adapter;

import android.view.View;

import java.util.Map;

class ShowClickListener implements View.OnClickListener {
	final ProductListAdapter owner;
	private final Map product;

	ShowClickListener(ProductListAdapter productListAdapter, Map product) {
		this.owner = productListAdapter;
		this.product = product;
	}

	@Override
	public void onClick(View v) {
		product.remove("isVisible");
		owner.notifyDataSetChanged();
	}
}
