/*
 * Caches one row's text views so recycled rows skip repeated view lookups; owner keeps the
 * adapter.
 */
package com.draneza.eronghui.hold_products.adapter;

import android.widget.TextView;

/**
 * 不用每次都findViewById，简单的优化
 */
class ViewHolder {
	TextView nameText;
	TextView balanceText;
	TextView extraText;
	final FundBalanceAdapter owner;

	ViewHolder(FundBalanceAdapter adapter) {
		owner = adapter;
	}
}
