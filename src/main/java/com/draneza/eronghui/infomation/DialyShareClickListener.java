/*
 * Opens the detail activity's share panel, configured by setupShare, when the share button is
 * tapped.
 */
package com.draneza.eronghui.infomation;

import android.view.View;

class DialyShareClickListener implements View.OnClickListener {
	final HuiDialyDetailActivity activity;

	DialyShareClickListener(HuiDialyDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.socialService.openShare(activity, false);
	}
}
