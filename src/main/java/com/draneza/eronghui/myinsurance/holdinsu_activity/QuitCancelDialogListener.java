/*
 * Negative-button handler for the surrender confirmation in QuitInsuCardActivity. It only closes
 * the dialog, so no surrender request is sent.
 */
package com.draneza.eronghui.myinsurance.holdinsu_activity;

import android.content.DialogInterface;

class QuitCancelDialogListener implements DialogInterface.OnClickListener {
    final QuitInsuCardActivity activity;

    QuitCancelDialogListener(QuitInsuCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
