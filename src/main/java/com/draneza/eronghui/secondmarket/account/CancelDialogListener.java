/*
 * Dismisses BillCallback's trading-account prompt when the user cancels; no request follows, so no
 * holdings load until the screen reloads.
 */
package com.draneza.eronghui.secondmarket.account;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {
    final BillCallback callback;

    CancelDialogListener(final BillCallback callback) {
        super();
        this.callback = callback;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();
    }
}
