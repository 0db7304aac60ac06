/*
 * Negative-button handler for the stat 31 alert in PurchaseResponseCallBack; cancelling dismisses
 * the dialog, so PurchaseConfirmListener never resumes the purchase.
 */
package com.draneza.eronghui.secondmarket.activity.tobuy;

import android.content.DialogInterface;

class MismatchCancelListener implements DialogInterface.OnClickListener {
    final PurchaseResponseCallBack owner;

    MismatchCancelListener(PurchaseResponseCallBack purchaseResponseCallBack) {
        owner = purchaseResponseCallBack;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
