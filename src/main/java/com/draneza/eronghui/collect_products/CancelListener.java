/*
 * Negative-button handler for the delete confirmation dialog; it only cancels the dialog and
 * leaves the collection unchanged.
 */
package com.draneza.eronghui.collect_products;

import android.content.DialogInterface;

class CancelListener implements DialogInterface.OnClickListener {

	final ItemLongClickListener outer;

	CancelListener(ItemLongClickListener outer) {
		this.outer = outer;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
