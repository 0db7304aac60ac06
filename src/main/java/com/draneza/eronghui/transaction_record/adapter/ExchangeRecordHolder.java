/*
 * Holds the four TextViews of one exchange-record row, cached in the row view's tag by
 * ExchangeRecordAdapter.
 */
package com.draneza.eronghui.transaction_record.adapter;

import android.widget.TextView;

class ExchangeRecordHolder {
	TextView status;
	TextView ccyPair;
	TextView rate;
	TextView time;
    
	final ExchangeRecordAdapter adapter;
	ExchangeRecordHolder(ExchangeRecordAdapter adapter) {
		this.adapter = adapter;
	}
}
