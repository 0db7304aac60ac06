/*
 * Click handler for the popup's mask area that dismisses the activity's menu popup if it is
 * showing.
 */
package com.draneza.commons.zxing;

import android.view.View;

class PopupDismissClickListener implements View.OnClickListener {
	final ShowQRImageActivity activity;
	PopupDismissClickListener(ShowQRImageActivity activity) {
		super();
		this.activity = activity;
	}
	public void onClick(View v) {
		if(this.activity.menuPopup.isShowing()) {
			this.activity.menuPopup.dismiss();
		}
	}
}
