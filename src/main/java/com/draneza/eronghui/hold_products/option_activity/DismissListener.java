/*
 * Behaves like CancelListener: a dialog button for the hold confirm screen that just closes its
 * dialog and has no other effect on the activity.
 */
package com.draneza.eronghui.hold_products.option_activity;

import android.content.DialogInterface;

class DismissListener implements DialogInterface.OnClickListener {
    final OptionHoldConfirmInfoActivity activity;

    DismissListener(OptionHoldConfirmInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // 关闭Dialog
        dialog.dismiss();
    }
}
