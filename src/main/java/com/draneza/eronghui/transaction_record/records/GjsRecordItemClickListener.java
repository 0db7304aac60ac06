/*
 * Opens GjsRecordDetailsActivity for a tapped row after storing that row's record as the selected
 * record in the fragment's cacheBean.
 */
package com.draneza.eronghui.transaction_record.records;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.draneza.eronghui.transaction_record.gjs_activity.GjsRecordDetailsActivity;

class GjsRecordItemClickListener implements AdapterView.OnItemClickListener {
	private final GjsTransactionRecordFragment fragment;

	GjsRecordItemClickListener(GjsTransactionRecordFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
		// position 0 is the list header
		fragment.cacheBean.setSelectedRecord(fragment.records.get(position - 1));
		// The intent has no extras; the detail screen receives the record only via cacheBean.
		Intent intent = new Intent(fragment.getActivity(), GjsRecordDetailsActivity.class);
		fragment.getActivity().startActivity(intent);
	}
}
