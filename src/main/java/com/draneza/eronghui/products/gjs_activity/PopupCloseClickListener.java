/*
 * Click listener that hides the details activity's menuPopup when it is showing and otherwise does
 * nothing.
 */
package com.draneza.eronghui.products.gjs_activity;

import android.view.View;

/**
 * 单击事件，单击隐藏弹窗
 */
class PopupCloseClickListener implements View.OnClickListener {
	final GjsProductDetailsActivity activity;

	PopupCloseClickListener(GjsProductDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.menuPopup.isShowing()) {
			activity.menuPopup.dismiss();
		}
	}

}
