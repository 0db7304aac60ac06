/*
 * Closes the InsuranceTypesActivity it was built with when the title back button is clicked.
 */
package com.draneza.eronghui.insurance;

import android.view.View;

class InsuranceBackClickListener implements View.OnClickListener{
	final InsuranceTypesActivity activity;
	InsuranceBackClickListener(InsuranceTypesActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
