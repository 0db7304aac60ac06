/*
 * Positive-button handler for the stat 32 alert in PurchaseResponseCallBack; it opens
 * RiskAssessmentActivity from the callback's activity.
 */
package com.draneza.eronghui.secondmarket.activity.tobuy;

import android.content.DialogInterface;
import android.content.Intent;

import com.draneza.eronghui.personal.againassess.RiskAssessmentActivity;

class RiskReassessListener implements DialogInterface.OnClickListener {
    final PurchaseResponseCallBack owner;

    RiskReassessListener(PurchaseResponseCallBack purchaseResponseCallBack) {
        owner = purchaseResponseCallBack;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(owner.activity,
                RiskAssessmentActivity.class);

        // The type extra is the literal LCEJSC, the same value RiskRetestListener sends, so both
        // alerts open the assessment screen in the same way.
        intent.putExtra("type", "LCEJSC");
        owner.activity.startActivity(intent);
    }
}
