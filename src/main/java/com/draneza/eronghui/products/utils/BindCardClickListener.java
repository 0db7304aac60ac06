/*
 * Dialog button handler that opens the card list screen from the context it was built with;
 * ShowBindCardDialog in SkipActivityUtils attaches it to its positive button.
 */
package com.draneza.eronghui.products.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.draneza.eronghui.personal.CardListActivity;

class BindCardClickListener implements DialogInterface.OnClickListener {
	private final Context context;

	BindCardClickListener(Context context) {
		this.context = context;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(context, CardListActivity.class);
		context.startActivity(intent);
	}
}
