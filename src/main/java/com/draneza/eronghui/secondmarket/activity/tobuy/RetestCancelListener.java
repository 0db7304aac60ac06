/*
 * Negative-button handler for the stat 32 alert in PurchaseResponseCallBack; it dismisses the
 * dialog without opening RiskAssessmentActivity.
 */
package com.draneza.eronghui.secondmarket.activity.tobuy;

import android.content.DialogInterface;

class RetestCancelListener implements DialogInterface.OnClickListener {
    final PurchaseResponseCallBack owner;

    RetestCancelListener(PurchaseResponseCallBack purchaseResponseCallBack) {
        owner = purchaseResponseCallBack;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
