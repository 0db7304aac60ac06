/*
 * Dialog button handler that passes the user's confirmation to the hold confirm activity by
 * starting its flat request.
 */
package com.draneza.eronghui.hold_products.option_activity;

import android.content.DialogInterface;

class ConfirmListener implements DialogInterface.OnClickListener {
    final OptionHoldConfirmInfoActivity activity;

    ConfirmListener(OptionHoldConfirmInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog is not dismissed here; closing it is left to the dialog itself or to the
        // activity.
        activity.submitFlatRequest();
    }
}
