/*
 * Opens the socialService share panel for the hotspot fund screen, passing false as the second
 * argument.
 */
package com.draneza.eronghui.activity;

import android.view.View;

class HotspotShareClickListener implements View.OnClickListener {
	final HomeHotspotFundActivity activity;

	HotspotShareClickListener(HomeHotspotFundActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.socialService.openShare(activity, false);
	}
}
