/*
 * Caches one choice-list row's label view so rebinding skips findViewById.
 */
package com.draneza.eronghui.products.adapter;

import android.widget.TextView;

class ChoiceHolder {
	final ChoiceListAdapter owner;

	ChoiceHolder(ChoiceListAdapter choiceListAdapter) {
		this.owner = choiceListAdapter;
	}
	
	TextView label;
}
