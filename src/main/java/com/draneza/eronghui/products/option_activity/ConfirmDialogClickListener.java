/*
 * Dialog confirm handler that sends the pending order through the detail activity, choosing which
 * submit method to call from the activity's tradeMode.
 */
package com.draneza.eronghui.products.option_activity;

import android.content.DialogInterface;

class ConfirmDialogClickListener implements DialogInterface.OnClickListener {
    final OptionProDetailActivity activity;

    ConfirmDialogClickListener(OptionProDetailActivity optionProDetailActivity) {
        this.activity = optionProDetailActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // A tradeMode of 0 submits a build order, and every other value submits an entrust order.
        if (this.activity.tradeMode == 0) {
            this.activity.submitBuildOrder();
        } else {
            this.activity.submitEntrustOrder();
        }
    }
}
