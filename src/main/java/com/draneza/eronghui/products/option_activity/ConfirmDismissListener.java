/*
 * Button handler for the confirm info page whose click only closes the dialog that raised it.
 */
package com.draneza.eronghui.products.option_activity;

import android.content.DialogInterface;

class ConfirmDismissListener implements android.content.DialogInterface.OnClickListener {

    ConfirmDismissListener(OptionConfirmInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // The dialog reference comes from the callback, so one listener serves any dialog.
        dialogInterface.dismiss();
    }

    final OptionConfirmInfoActivity activity;
}
