/*
 * Opens the share panel from the activity's socialService when the share view is tapped, passing
 * false as the second argument.
 */
package com.draneza.eronghui.activity;

import android.view.View;

class HomeDQLCShareClickListener implements View.OnClickListener {
	final HomeDQLCActivity activity;

	HomeDQLCShareClickListener(HomeDQLCActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.socialService.openShare(activity, false);
	}
}
