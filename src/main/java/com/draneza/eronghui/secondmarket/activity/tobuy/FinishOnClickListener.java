/*
 * Finishes the SMAgreementActivity it was built with when the dialog button is pressed, which
 * returns the user to the previous screen.
 */
package com.draneza.eronghui.secondmarket.activity.tobuy;

import android.content.DialogInterface;

class FinishOnClickListener implements DialogInterface.OnClickListener{

	final SMAgreementActivity activity;
	
	FinishOnClickListener(SMAgreementActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		//返回上一页
		activity.finish();
		
	}

}
