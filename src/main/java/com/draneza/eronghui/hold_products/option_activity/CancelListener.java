/*
 * Dialog button handler for the option hold confirm screen. Its only effect is to close the dialog
 * it was clicked in, leaving the screen as it was.
 */
package com.draneza.eronghui.hold_products.option_activity;

import android.content.DialogInterface;

class CancelListener implements DialogInterface.OnClickListener {
    final OptionHoldConfirmInfoActivity activity;

    CancelListener(OptionHoldConfirmInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // 关闭Dialog
        dialog.dismiss();
    }
}
