/*
 * Dialog button handler that opens RiskAssessmentActivity, passing the stored type as the "type"
 * extra, but only for one product value.
 */
package com.draneza.eronghui.products.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.draneza.eronghui.personal.againassess.RiskAssessmentActivity;

class GuoQiRiskAssessmentListener
implements DialogInterface.OnClickListener {

	private final String product;
	private final Context context;
	private final String type;
	
	GuoQiRiskAssessmentListener(String product, Context context,
			String type) {
		this.product = product;
		this.context = context;
		this.type = type;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The match is exact and case-sensitive. Any other product does nothing, and a null
		// product throws NullPointerException.
		if(product.equals("GuoQi")){
			Intent intent = new Intent(context, RiskAssessmentActivity.class);
			intent.putExtra("type", type);
			context.startActivity(intent);
		}
	}
}
