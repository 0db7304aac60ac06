/*
 * Negative-button handler for the stat 21 alert in PurchaseResponseCallBack; it dismisses the
 * dialog instead of opening RiskAssessmentActivity.
 */
package com.draneza.eronghui.secondmarket.activity.tobuy;

import android.content.DialogInterface;

class RiskCancelListener implements DialogInterface.OnClickListener {
    final PurchaseResponseCallBack owner;

    RiskCancelListener(PurchaseResponseCallBack purchaseResponseCallBack) {
        owner = purchaseResponseCallBack;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
