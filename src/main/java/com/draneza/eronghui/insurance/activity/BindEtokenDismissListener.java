/*
 * Click listener that dismisses the owning BindEtokenActivity's dialog, and does nothing when that
 * dialog is null.
 */
package com.draneza.eronghui.insurance.activity;

import android.view.View;

class BindEtokenDismissListener implements View.OnClickListener {
	
	final BindEtokenActivity activity;

	BindEtokenDismissListener(BindEtokenActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		if (activity.dialog != null) {
			activity.dialog.dismiss();
		}
	}
}
