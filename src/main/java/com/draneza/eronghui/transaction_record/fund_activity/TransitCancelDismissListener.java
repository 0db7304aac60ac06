/*
 * Handles the negative button of the withdraw dialog. It only closes the dialog, so no request is
 * sent.
 */
package com.draneza.eronghui.transaction_record.fund_activity;

import android.content.DialogInterface;

class TransitCancelDismissListener implements DialogInterface.OnClickListener {
    final FundTransitRecordDetailsActivity activity;

    TransitCancelDismissListener(FundTransitRecordDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
