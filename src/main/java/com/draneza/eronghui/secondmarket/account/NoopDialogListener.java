/*
 * Button listener for BillCallback's error dialog that does nothing itself; closing relies on
 * AlertDialog dismissing itself after any button click.
 */
package com.draneza.eronghui.secondmarket.account;

import android.content.DialogInterface;

class NoopDialogListener implements DialogInterface.OnClickListener {
    final BillCallback callback;

    NoopDialogListener(final BillCallback callback) {
        super();
        this.callback = callback;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
    }
}
