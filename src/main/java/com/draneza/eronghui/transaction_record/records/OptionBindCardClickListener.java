/*
 * Handles taps on the bind-card button by closing the hosting activity and starting
 * CardListActivity with the "type" extra set to "bindCard".
 */
package com.draneza.eronghui.transaction_record.records;

import android.content.Intent;
import android.view.View;

import com.draneza.eronghui.personal.CardListActivity;

class OptionBindCardClickListener implements View.OnClickListener {
	final OptionTransactionRecordFragment fragment;

	OptionBindCardClickListener(OptionTransactionRecordFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		// The intent is built from the activity before finish() is called on it, and the same
		// activity then starts the card list.
		Intent intent = new Intent(fragment.getActivity(), CardListActivity.class);
		fragment.getActivity().finish();
		intent.putExtra("type", "bindCard");
		fragment.getActivity().startActivity(intent);
	}
}
