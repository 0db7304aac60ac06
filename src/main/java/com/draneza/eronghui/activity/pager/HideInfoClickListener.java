/*
 * Sets the row's isVisible flag to "0" and asks the adapter to redraw, which hides that row's buy
 * button and shows its start date.
 */
package com.draneza.eronghui.activity.pager;

import android.view.View;

import java.util.Map;

class HideInfoClickListener implements View.OnClickListener {
	final FinancialProductAdapter owner;
	private final Map item;

	HideInfoClickListener(FinancialProductAdapter owner, Map item) {
		super();
		this.owner = owner;
		this.item = item;
	}
	
	@SuppressWarnings("unchecked")
	public void onClick(View v) {
		item.put("isVisible", "0");
		owner.notifyDataSetChanged();
	}

}
