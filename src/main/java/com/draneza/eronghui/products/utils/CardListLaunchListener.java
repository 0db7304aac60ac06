/*
 * Dialog button handler that starts CardListActivity from the stored context on any button press,
 * without dismissing the dialog itself.
 */
package com.draneza.eronghui.products.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.draneza.eronghui.personal.CardListActivity;

class CardListLaunchListener
implements DialogInterface.OnClickListener {

	private final Context context;
	
	CardListLaunchListener(Context context) {
		this.context = context;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(context, CardListActivity.class);
		context.startActivity(intent);
	}
}
