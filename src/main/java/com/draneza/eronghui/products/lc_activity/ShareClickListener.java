/*
 * Opens the share flow through the details activity's shareService when clicked, passing the
 * activity and false.
 */
package com.draneza.eronghui.products.lc_activity;

import android.view.View;

class ShareClickListener implements View.OnClickListener {

	final LcProductDetailsActivity activity;

	ShareClickListener(LcProductDetailsActivity ProductDetailsActivity) {
		this.activity = ProductDetailsActivity;
	}

	@Override
	public void onClick(View v) {
		activity.shareService.openShare(activity, false);
	}
}
