/*
 * Leaves the guide screen for the main screen. It starts the intent held by GuideActivity, applies
 * a slide animation where the platform allows it, then finishes the guide so Back does not return
 * to it.
 */
package com.draneza.eronghui.activity;

import android.os.Build;
import android.view.View;

import com.draneza.eronghui.R;

class GuideButtonClickListener implements View.OnClickListener {
	final GuideActivity activity;

	GuideButtonClickListener(GuideActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(activity.mainIntent);
		// The transition is only applied above ECLAIR, and it is set between startActivity and
		// finish so it governs this switch.
		if (Integer.valueOf(Build.VERSION.SDK).intValue() > Build.VERSION_CODES.ECLAIR) {
			activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		}
		activity.finish();
	}
}
