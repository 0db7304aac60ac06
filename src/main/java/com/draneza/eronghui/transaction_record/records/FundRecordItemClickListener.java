/*
 * Opens the detail screen for a tapped fund record: the record is stored as the selected record in
 * the fragment's cacheBean, then one of two activities is chosen by its tradeType.
 */
package com.draneza.eronghui.transaction_record.records;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.draneza.eronghui.transaction_record.fund_activity.FundTransactionRecordDetailsActivity;
import com.draneza.eronghui.transaction_record.fund_activity.FundTransitRecordDetailsActivity;

class FundRecordItemClickListener implements AdapterView.OnItemClickListener {
	private final FundTransactionRecordFragment fragment;

	FundRecordItemClickListener(FundTransactionRecordFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
		// position 0 is the list header
		fragment.cacheBean.setSelectedRecord(fragment.records.get(position - 1));
		// No extras go on the intent, so the record reaches the detail screen only through
		// cacheBean; tradeType "1" picks the transit details, anything else the transaction
		// details.
		Intent intent = new Intent();
		if ("1".equals(fragment.cacheBean.getSelectedRecord().get("tradeType")))
			intent.setClass(fragment.getActivity(), FundTransitRecordDetailsActivity.class);
		else
			intent.setClass(fragment.getActivity(), FundTransactionRecordDetailsActivity.class);
		fragment.getActivity().startActivity(intent);
	}
}
