/*
 * Opens the detail screen for a tapped record. The record map goes into cacheBean rather than into
 * the intent, and the intent carries no extras.
 */
package com.draneza.eronghui.transaction_record.records;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.draneza.eronghui.transaction_record.lc_activity.LcTransactionRecordDetailsActivity;

import java.util.Map;

class LcRegisterTipRecordItemClickListener implements AdapterView.OnItemClickListener {
	final LcRegisterTipRecordFragment fragment;

	LcRegisterTipRecordItemClickListener(LcRegisterTipRecordFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// the list header takes position 0
		Map<String, Object> record = fragment.records.get(position - 1);
		fragment.cacheBean.setSelectedRecord(record);
		Intent intent = new Intent(fragment.getActivity(), LcTransactionRecordDetailsActivity.class);
		fragment.getActivity().startActivity(intent);
	}
}
