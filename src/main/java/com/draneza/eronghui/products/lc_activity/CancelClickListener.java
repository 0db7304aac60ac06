/*
 * Closes the sales-code dialog and does nothing more, unlike ConfirmClickListener, which also
 * shows the sales code.
 */
package com.draneza.eronghui.products.lc_activity;

import android.view.View;

class CancelClickListener implements View.OnClickListener {

	final LcProductWriteBuyInfoActivity activity;

	CancelClickListener(LcProductWriteBuyInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.salesCodeDialog.dismiss();
	}
}
