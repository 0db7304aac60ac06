/*
 * Holds the six text views of one row, bound to a FundNetValueAdapter instance.
 */
package com.draneza.eronghui.products.adapter;

import android.widget.TextView;

class DetailHolder {
	final FundNetValueAdapter owner;

	DetailHolder(FundNetValueAdapter fundNetValueAdapter) {
		this.owner = fundNetValueAdapter;
	}
	
	TextView title, value, subtitle, rate, amount, note;
}
