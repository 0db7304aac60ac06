package com.draneza.eronghui.products.adapter;

import android.widget.TextView;

/**
 * Per-row view cache for the quote list, stored as the row's tag.
 */
class QuoteHolder2 {
	final QuoteListAdapter owner;

	QuoteHolder2(QuoteListAdapter quoteListAdapter) {
		this.owner = quoteListAdapter;
	}
	
	TextView name, buyWhole, sellWhole, buyFraction, sellFraction, change;
}
