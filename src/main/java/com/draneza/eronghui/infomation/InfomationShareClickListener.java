/*
 * Opens the story detail activity's share panel, set up in setupShare, when the share button is
 * tapped.
 */
package com.draneza.eronghui.infomation;

import android.view.View;

class InfomationShareClickListener implements View.OnClickListener {
	final InfomationDetailActivity activity;

	InfomationShareClickListener(InfomationDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.socialService.openShare(activity, false);
	}
}
