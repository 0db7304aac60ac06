/*
 * Dialog click listener that ignores the click; it holds the input-info activity but never touches
 * it.
 */
package com.draneza.eronghui.products.whb_activity;

import android.content.DialogInterface;

class EmptyClickListener implements android.content.DialogInterface.OnClickListener {

	final WHBProductInputInfoActivity activity;

	EmptyClickListener(WHBProductInputInfoActivity activity) {
		super();
		this.activity = activity;
	}

	public void onClick(DialogInterface dialoginterface, int i) {
	}
}
