/*
 * Shows the option picked in a list dialog and passes its index to the activity's
 * setEndOptionVisible. Anything that depends on the index is left to that method.
 */
package com.draneza.eronghui.products.fund_activity;

import android.content.DialogInterface;
import android.widget.TextView;

class ChangeItemListener implements DialogInterface.OnClickListener {

	private final TextView optionView;
	private final String[] options;
	final FundInvestChangeActivity outerActivity;

	ChangeItemListener(FundInvestChangeActivity fundInvestChangeActivity,
			TextView optionView, String[] options) {
		this.outerActivity = fundInvestChangeActivity;
		this.optionView = optionView;
		this.options = options;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		optionView.setText(options[which]);
		outerActivity.setEndOptionVisible(which);
	}

}
