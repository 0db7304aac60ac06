/*
 * Handles taps on the uncovered-position list. It stores the tapped record in the activity's
 * bCacheBean.selectedPositionMap, then either closes the activity when the record's ccygrp matches
 * the activity's ccyGroup, or clears the selection again.
 */
package com.draneza.eronghui.products.sxb_activity;

import android.view.View;
import android.widget.AdapterView;

class PositionItemClickListener implements AdapterView.OnItemClickListener {
	
	private final SxbUncoveredpositionActivity activity;
	
	PositionItemClickListener(SxbUncoveredpositionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long s) {
		// position 0 is the list header
		activity.bCacheBean.selectedPositionMap = activity.dataList.get(position - 1);
		// The selection only survives for a matching pair, so after a tap the cache holds either a
		// matching record or null.
		if(activity.ccyGroup.equals((String) activity.bCacheBean.selectedPositionMap.get("ccygrp"))) {
			activity.finish();
		}else {
			activity.bCacheBean.selectedPositionMap = null;
		}
	}
}
