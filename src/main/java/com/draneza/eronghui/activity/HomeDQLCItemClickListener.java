/*
 * Opens LcProductDetailsActivity for a tapped row and passes along that row's proId.
 */
package com.draneza.eronghui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.draneza.eronghui.products.lc_activity.LcProductDetailsActivity;

class HomeDQLCItemClickListener implements AdapterView.OnItemClickListener {
	final HomeDQLCActivity activity;

	HomeDQLCItemClickListener(HomeDQLCActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		Intent intent = new Intent(activity, LcProductDetailsActivity.class);
		// The list position indexes products directly, so row 0 reads products.get(0). Its proId
		// value is cast to String before it is sent.
		intent.putExtra("proId", (String) activity.products.get(arg2).get("proId"));
		activity.startActivity(intent);
	}
}
