/*
 * Handles a click on the card list's bind button by opening the web view activity in "bindCard"
 * mode and waiting for a result under the list's checkRequestCode.
 */
package com.draneza.eronghui.personal;

import android.content.Intent;
import android.view.View;

import com.draneza.eronghui.web_view.APS_H5WebViewActivity;

class CardListBindClickListener implements View.OnClickListener {
	final CardListActivity activity;

	CardListBindClickListener(CardListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, APS_H5WebViewActivity.class);
		intent.putExtra("type", "bindCard");
		activity.startActivityForResult(intent, activity.checkRequestCode);
	}
}
