/*
 * Dismisses the sales-code dialog first and then calls showSalesCode on the purchase-info
 * activity.
 */
package com.draneza.eronghui.products.lc_activity;

import android.view.View;

class ConfirmClickListener implements View.OnClickListener {

	final LcProductWriteBuyInfoActivity activity;

	ConfirmClickListener(LcProductWriteBuyInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.salesCodeDialog.dismiss();
		activity.showSalesCode();
	}
}
