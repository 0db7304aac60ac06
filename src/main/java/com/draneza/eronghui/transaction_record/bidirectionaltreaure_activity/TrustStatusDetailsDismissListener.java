/*
 * Closes the trust-status details dialog without any other action, as the counterpart of the
 * confirm listener.
 */
package com.draneza.eronghui.transaction_record.bidirectionaltreaure_activity;

import android.content.DialogInterface;

class TrustStatusDetailsDismissListener implements DialogInterface.OnClickListener {
    final SxbTrustStatusDetailsActivity activity;

    TrustStatusDetailsDismissListener(SxbTrustStatusDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
