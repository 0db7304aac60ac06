/*
 * On the confirm button of the trust-status details dialog, closes the dialog and then asks
 * SxbTrustStatusDetailsActivity to send its cancel-order request.
 */
package com.draneza.eronghui.transaction_record.bidirectionaltreaure_activity;

import android.content.DialogInterface;

class TrustStatusDetailsConfirmListener implements DialogInterface.OnClickListener {
    final SxbTrustStatusDetailsActivity activity;

    TrustStatusDetailsConfirmListener(SxbTrustStatusDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog is closed before the request is started.
        dialog.dismiss();
        this.activity.requestCancelOrder();
    }
}
