/*
 * Opens the detail screen for a tapped transaction row. The row's map is read from the fragment's
 * records list and stored as the selected record in the fragment's cache bean. The row's teFlag
 * then picks which of two detail activities to start.
 */
package com.draneza.eronghui.transaction_record.records;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.draneza.eronghui.transaction_record.option_activity.OPtionTransactionRecordDetailsActivity;
import com.draneza.eronghui.transaction_record.option_activity.OptionWTTransactionRecordDetailsActivity;

import java.util.Map;

class OptionRecordItemClickListener implements AdapterView.OnItemClickListener {
	final OptionTransactionRecordFragment fragment;

	OptionRecordItemClickListener(OptionTransactionRecordFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// the list header takes position 0
		Map<String, Object> record = fragment.records.get(position - 1);
		// This is stored before either activity starts, so the selection is in place whichever
		// screen opens.
		fragment.cacheBean.setSelectedRecord(record);
		// Only the exact string "T" opens the OPtion details screen. Any other value, including a
		// missing flag, opens the WT details screen.
		if ("T".equals(record.get("teFlag"))) {
			Intent intent = new Intent(fragment.getActivity(), OPtionTransactionRecordDetailsActivity.class);
			fragment.getActivity().startActivity(intent);
		} else {
			Intent intent = new Intent(fragment.getActivity(), OptionWTTransactionRecordDetailsActivity.class);
			fragment.getActivity().startActivity(intent);
		}
	}
}
