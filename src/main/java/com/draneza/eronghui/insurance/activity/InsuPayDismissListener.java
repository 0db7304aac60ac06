/*
 * Click listener that dismisses InsuPayActivity's dialog when one exists; when the dialog is null,
 * the click does nothing.
 */
package com.draneza.eronghui.insurance.activity;

import android.view.View;

class InsuPayDismissListener implements View.OnClickListener {

	final InsuPayActivity activity;

	InsuPayDismissListener(InsuPayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		if (activity.dialog != null) {
			activity.dialog.dismiss();
		}
	}
}
