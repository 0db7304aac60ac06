/*
 * Records the clicked row as the owner's productTypeIndex and gives the type names with that index
 * to productTypeAdapter so the highlight follows the click.
 */
package com.draneza.eronghui.products.option;

import android.view.View;
import android.widget.AdapterView;

class TypeItemClickListener implements AdapterView.OnItemClickListener {
	OptionListFragment owner;

	TypeItemClickListener(OptionListFragment owner) {
		this.owner = owner;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		owner.productTypeIndex = position;
		owner.productTypeAdapter.setItems(owner.productTypeNames, owner.productTypeIndex);
	}
}
