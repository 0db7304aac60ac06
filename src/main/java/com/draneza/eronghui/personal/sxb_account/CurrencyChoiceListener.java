/*
 * Applies a pick from the operation-type dialog. It shows the chosen label, sets the activity's
 * charCode and switches which input rows are visible. The contract's "sccyid" decides the branch:
 * any value other than "001" sets charCode to "2", and "001" sets it to "0". In both branches,
 * index 1 shows the incoming-amount row and requests the maximum transfer. Any other index shows
 * the outgoing-amount row and hides the maximum-transfer text.
 */
package com.draneza.eronghui.personal.sxb_account;

import android.content.DialogInterface;
import android.view.View;

class CurrencyChoiceListener implements DialogInterface.OnClickListener {
    final SxbManyFunctionActivity activity;

    CurrencyChoiceListener(SxbManyFunctionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.operationTypeText.setText(activity.operationTypes[which]);
        // The constant's equals is called, so a missing "sccyid" takes this non-"001" branch
        // rather than throwing.
        if (!"001".equals((String) activity.contractInfo.get("sccyid"))) {
            activity.charCode = "2";
            // Only here does the fee-bearer row show, and only with index 1.
            if (1 == which) {
                activity.outAmountLayout.setVisibility(View.GONE);
                activity.charCodeLayout.setVisibility(View.GONE);
                activity.inAmountLayout.setVisibility(View.VISIBLE);
                activity.remitTypeLayout.setVisibility(View.VISIBLE);
                activity.requestMaxTransfer();
                return;
            }
            activity.outAmountLayout.setVisibility(View.VISIBLE);
            activity.charCodeLayout.setVisibility(View.VISIBLE);
            activity.inAmountLayout.setVisibility(View.GONE);
            activity.remitTypeLayout.setVisibility(View.GONE);
            activity.maxTransferText.setVisibility(View.GONE);
            return;
        }
        activity.charCode = "0";
        if (1 == which) {
            activity.outAmountLayout.setVisibility(View.GONE);
            activity.inAmountLayout.setVisibility(View.VISIBLE);
            activity.remitTypeLayout.setVisibility(View.GONE);
            activity.requestMaxTransfer();
            return;
        }
        activity.outAmountLayout.setVisibility(View.VISIBLE);
        activity.charCodeLayout.setVisibility(View.GONE);
        activity.inAmountLayout.setVisibility(View.GONE);
        activity.maxTransferText.setVisibility(View.GONE);
    }
}
