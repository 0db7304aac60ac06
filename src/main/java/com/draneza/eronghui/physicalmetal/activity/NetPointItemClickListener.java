/*
 * Records the tapped net point as the selected network in the shared bCacheBean and flags
 * cityChanged. It then calls AppHelper.finishAllActivities and closes this screen with RESULT_OK.
 */
package com.draneza.eronghui.physicalmetal.activity;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import com.draneza.eronghui.physicalmetal.util.AppHelper;

class NetPointItemClickListener implements AdapterView.OnItemClickListener{
	final PM_SelectNetPointActivity activity;

	NetPointItemClickListener(PM_SelectNetPointActivity activity) {
		this.activity = activity;
	}

	@Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions are shifted by one against netPoints, so row 1 selects netPoints.get(0).
		activity.bCacheBean.selectedNetwork = activity.netPoints.get(position - 1);
		activity.bCacheBean.cityChanged = true;
		AppHelper.finishAllActivities();
		activity.setResult(Activity.RESULT_OK);
		activity.finish();
	}
}
