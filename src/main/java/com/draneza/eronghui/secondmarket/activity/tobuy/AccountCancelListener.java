/*
 * Negative-button handler for the stat 11 alert in PurchaseResponseCallBack; clicking it dismisses
 * that dialog and starts no further request or screen.
 */
package com.draneza.eronghui.secondmarket.activity.tobuy;

import android.content.DialogInterface;

class AccountCancelListener implements DialogInterface.OnClickListener {
    final PurchaseResponseCallBack owner;

    AccountCancelListener(PurchaseResponseCallBack purchaseResponseCallBack) {
        owner = purchaseResponseCallBack;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();

    }
}
