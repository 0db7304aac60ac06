/*
 * Handles the confirm button of the withdraw dialog by choosing the request from the activity's
 * txFlag. A value of 1 calls recalculateBill and 0 calls revokeTransaction.
 */
package com.draneza.eronghui.transaction_record.fund_activity;

import android.content.DialogInterface;

class TransitCancelConfirmListener implements DialogInterface.OnClickListener {

    final FundTransitRecordDetailsActivity activity;

    TransitCancelConfirmListener(FundTransitRecordDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Any other txFlag sends nothing; initData only shows the button for 0 or 1.
        if ("1".equals(activity.txFlag)) {
            activity.recalculateBill();
        } else if ("0".equals(activity.txFlag)) {
            activity.revokeTransaction();
        }
    }
}
