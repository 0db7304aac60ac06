/*
 * Opens LcTransactionRecordDetailsActivity for a tapped row after saving that row's record as the
 * selected record in the fragment's cacheBean.
 */
package com.draneza.eronghui.transaction_record.records;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.draneza.eronghui.transaction_record.lc_activity.LcTransactionRecordDetailsActivity;

class LcRecordItemClickListener implements AdapterView.OnItemClickListener {
	private final LcTransactionRecordFragment fragment;

	LcRecordItemClickListener(LcTransactionRecordFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
		// position 0 is the list header
		fragment.cacheBean.setSelectedRecord(fragment.records.get(position - 1));
		// No extras are set; the record reaches the detail screen only through cacheBean.
		Intent intent = new Intent(fragment.getActivity(), LcTransactionRecordDetailsActivity.class);
		fragment.getActivity().startActivity(intent);
	}
}
