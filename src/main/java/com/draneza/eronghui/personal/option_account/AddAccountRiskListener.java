/*
 * Dialog button handler that opens RiskAssessmentActivity for a result with request code 0,
 * marking the launch as coming from the option flow and passing on the caller's centerBankId
 * extra.
 */
package com.draneza.eronghui.personal.option_account;

import android.content.DialogInterface;
import android.content.Intent;

import com.draneza.eronghui.personal.againassess.RiskAssessmentActivity;

class AddAccountRiskListener implements DialogInterface.OnClickListener {
	
	final OptionAddAccountActivity activity;
	
	AddAccountRiskListener(OptionAddAccountActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(activity, RiskAssessmentActivity.class);
		intent.putExtra("from", "option");
		intent.putExtra("centerBankId", activity.getIntent().getStringExtra("centerBankId"));
		// When customerInfo is null, isExp and account are left off the intent and the assessment
		// screen gets only from and centerBankId.
		if (activity.customerInfo != null) {
			intent.putExtra("isExp", (String)activity.customerInfo.get("isExp"));
			intent.putExtra("account", (String)activity.customerInfo.get("account"));
		}
		activity.startActivityForResult(intent, 0);
	}
}
