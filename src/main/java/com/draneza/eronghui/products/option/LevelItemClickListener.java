/*
 * Records the clicked row as the owner's termIndex and passes the term names with that index to
 * termAdapter so the highlight follows the click.
 */
package com.draneza.eronghui.products.option;

import android.view.View;
import android.widget.AdapterView;

class LevelItemClickListener implements AdapterView.OnItemClickListener {
	OptionListFragment owner;

	LevelItemClickListener(OptionListFragment owner) {
		this.owner = owner;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		owner.termIndex = position;
		owner.termAdapter.setItems(owner.termNames, owner.termIndex);
	}
}
