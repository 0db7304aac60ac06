/*
 * Holds the eight TextViews of one fund-record row, stored by FundRecordAdapter as the row view's
 * tag for reuse.
 */
package com.draneza.eronghui.transaction_record.adapter;

import android.widget.TextView;

class FundRecordHolder {
	TextView seqNo;
	TextView currencyName;
	TextView exchangeType;
	TextView tranType;
	TextView inOutFlag;
	TextView amount;
	TextView balance;
	TextView tranDate;

	final FundRecordAdapter adapter;
	FundRecordHolder(FundRecordAdapter adapter) {
		this.adapter = adapter;
	}
}
