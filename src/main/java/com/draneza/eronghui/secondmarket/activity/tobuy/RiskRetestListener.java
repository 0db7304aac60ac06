/*
 * Positive-button handler for the stat 21 alert in PurchaseResponseCallBack; it starts
 * RiskAssessmentActivity from the callback's activity.
 */
package com.draneza.eronghui.secondmarket.activity.tobuy;

import android.content.DialogInterface;
import android.content.Intent;

import com.draneza.eronghui.personal.againassess.RiskAssessmentActivity;

class RiskRetestListener implements DialogInterface.OnClickListener {
    final PurchaseResponseCallBack owner;

    RiskRetestListener(PurchaseResponseCallBack purchaseResponseCallBack) {
        owner = purchaseResponseCallBack;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(owner.activity,
                RiskAssessmentActivity.class);

        // This sends type LCEJSC, matching RiskReassessListener on the stat 32 alert, so
        // RiskAssessmentActivity receives one value from both paths.
        intent.putExtra("type", "LCEJSC");
        owner.activity.startActivity(intent);
    }
}
