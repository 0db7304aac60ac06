/*
 * Removes the row's isVisible flag and redraws, so the adapter shows that row's buy button again
 * and hides its start date.
 */
package com.draneza.eronghui.activity.pager;

import android.view.View;

import java.util.Map;

class ShowInfoClickListener implements View.OnClickListener {
	final FinancialProductAdapter owner;
	private final Map item;

	ShowInfoClickListener(FinancialProductAdapter owner, Map item) {
		this.owner = owner;
		this.item = item;
	}
	
	@SuppressWarnings("unchecked")
	public void onClick(View v) {
		item.remove("isVisible");
		owner.notifyDataSetChanged();
	}

}
