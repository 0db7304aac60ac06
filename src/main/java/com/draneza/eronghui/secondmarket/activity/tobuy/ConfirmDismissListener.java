/*
 * Positive-button handler for the alert PurchaseResponseCallBack shows on stat 50 when the result
 * contains 3800015; clicking it only dismisses that dialog.
 */
package com.draneza.eronghui.secondmarket.activity.tobuy;

import android.content.DialogInterface;

class ConfirmDismissListener implements DialogInterface.OnClickListener {
    final PurchaseResponseCallBack owner;

    ConfirmDismissListener(PurchaseResponseCallBack purchaseResponseCallBack) {
        owner = purchaseResponseCallBack;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
