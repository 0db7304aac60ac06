/*
 * Caches one quote row's TextViews so they are reused from the row tag instead of being looked up
 * again.
 */
package com.draneza.eronghui.products.adapter;

import android.widget.TextView;

/**
 * Per-row view cache for the quote list, stored as the row's tag.
 */
class MetalQuoteHolder {
	final QuoteListAdapter owner;

	MetalQuoteHolder(QuoteListAdapter quoteListAdapter) {
		this.owner = quoteListAdapter;
	}
	
	TextView name, buyWhole, sellWhole, buyFraction, sellFraction, change;
}
