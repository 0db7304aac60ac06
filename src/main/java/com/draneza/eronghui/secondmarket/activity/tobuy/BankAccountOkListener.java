/*
 * Positive-button handler for the stat 22 alert in PurchaseResponseCallBack; clicking it dismisses
 * the dialog and starts nothing else.
 */
package com.draneza.eronghui.secondmarket.activity.tobuy;

import android.content.DialogInterface;

class BankAccountOkListener implements DialogInterface.OnClickListener {
    final PurchaseResponseCallBack owner;

    BankAccountOkListener(PurchaseResponseCallBack purchaseResponseCallBack) {
        owner = purchaseResponseCallBack;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
