/*
 * Negative-button handler for the cancel-policy confirmation in HoldInsuDetailActivity. It only
 * closes the dialog, so choosing it sends no request.
 */
package com.draneza.eronghui.myinsurance.holdinsu_activity;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {
    final HoldInsuDetailActivity activity;

    CancelDialogListener(HoldInsuDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
