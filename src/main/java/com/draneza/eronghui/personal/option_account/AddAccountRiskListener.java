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
		Intent intent2 = new Intent(activity, RiskAssessmentActivity.class);
		intent2.putExtra("from", "option");
		intent2.putExtra("centerBankId", activity.getIntent().getStringExtra("centerBankId"));
		if (activity.customerInfo != null) {
			intent2.putExtra("isExp", (String)activity.customerInfo.get("isExp"));
			intent2.putExtra("account", (String)activity.customerInfo.get("account"));
		}
		activity.startActivityForResult(intent2, 0);
	}
}
