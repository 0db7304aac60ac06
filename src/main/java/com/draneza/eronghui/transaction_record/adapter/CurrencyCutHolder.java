/*
 * Caches the five TextViews of one currency-cut row so recycled rows skip repeated findViewById
 * lookups.
 */
package com.draneza.eronghui.transaction_record.adapter;

import android.widget.TextView;

class CurrencyCutHolder {
	TextView currency;
	TextView cutAmount;
	TextView originalRate;
	TextView cutRate;
	TextView cutProfit;
	final CurrencyCutAdapter adapter;
	CurrencyCutHolder(CurrencyCutAdapter adapter) {
		this.adapter = adapter;
	}
}
