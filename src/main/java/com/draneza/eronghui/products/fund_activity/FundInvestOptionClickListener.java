/*
 * Handles a pick from a list dialog on FundInvestInfoActivity: the picked option's text goes into
 * a TextView and into the activity's isAgainRansom field.
 */
package com.draneza.eronghui.products.fund_activity;

import android.content.DialogInterface;
import android.widget.TextView;

/**
 * 是否自动续约监听类
 */
class FundInvestOptionClickListener implements
		DialogInterface.OnClickListener {

	private final TextView optionView;
	private final String[] options;
	final FundInvestInfoActivity activity;

	FundInvestOptionClickListener(FundInvestInfoActivity paramTextView,
			TextView paramTextView2, String[] paramArrayOfString) {
		this.activity = paramTextView;
		this.optionView = paramTextView2;
		this.options = paramArrayOfString;

	}

	@Override
	public void onClick(DialogInterface paramDialogInterface, int paramInt) {
		// The index is the tapped row, so options must hold the same entries in the same order as
		// the dialog; the label is stored, not the index.
		this.optionView.setText(options[paramInt]);
		activity.isAgainRansom = options[paramInt];
	}
}
