/*
 * A plain holder of one trade detail row's text views. The fields are package-private and assigned
 * from outside, and the owning adapter is fixed at construction.
 */
package com.draneza.eronghui.transaction_record.adapter;

import android.widget.TextView;

/**
 * Caches the ten trade detail row views. TradeDetailAdapter stores one instance as each row's tag.
 */
class TradeDetailHolder {
	TextView currencyPair;
	TextView tradeType;
	TextView tradeDirection;
	TextView secondType;
	TextView amount;
	TextView customerRate;
	TextView tradeStatus;
	TextView dealType;
	TextView orderTime;
	TextView expireTime;
	final TradeDetailAdapter adapter;
	TradeDetailHolder(TradeDetailAdapter adapter) {
		this.adapter = adapter;
	}
}
