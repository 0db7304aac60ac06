/*
 * Dialog click listener whose onClick does nothing; the activity it stores is not read anywhere
 * here.
 */
package com.draneza.eronghui.products.fund_activity;

import android.content.DialogInterface;

class EmptyClickListener implements DialogInterface.OnClickListener{

	final FundInvestChangeActivity outerActivity;
	
	EmptyClickListener(FundInvestChangeActivity fundInvestChangeActivity){
		this.outerActivity = fundInvestChangeActivity;
	}

	@Override
	public void onClick(DialogInterface dialo, int which) {
	}
}
