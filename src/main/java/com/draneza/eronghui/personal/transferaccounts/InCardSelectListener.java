/*
 * Keeps the activity's inIndex equal to the position chosen in the payee spinner. That spinner
 * lists every card, so the position indexes the full cards list.
 */
package com.draneza.eronghui.personal.transferaccounts;

import android.view.View;
import android.widget.AdapterView;

class InCardSelectListener implements AdapterView.OnItemSelectedListener {
	final CardToCardActivity activity;

	InCardSelectListener(CardToCardActivity cardToCardActivity) {
		this.activity = cardToCardActivity;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int digit, long id) {
		activity.inIndex = digit;
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
