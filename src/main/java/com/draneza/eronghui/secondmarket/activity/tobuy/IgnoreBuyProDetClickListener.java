/*
 * Leaves the button handler empty, so a press only lets the AlertDialog close itself and the
 * current operation is dropped without any further action.
 */
package com.draneza.eronghui.secondmarket.activity.tobuy;

import android.content.DialogInterface;

class IgnoreBuyProDetClickListener implements DialogInterface.OnClickListener{

	final SM_BuyProDetActivity activity;
	
	IgnoreBuyProDetClickListener(SM_BuyProDetActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		//忽略本次操作，只关闭dialog
		
	}

}
