/*
 * Positive-button handler for the surrender confirmation. It calls requestSurrender on
 * QuitInsuCardActivity, which posts the surrender request.
 */
package com.draneza.eronghui.myinsurance.holdinsu_activity;

import android.content.DialogInterface;

class SurrenderConfirmListener implements DialogInterface.OnClickListener {
    final QuitInsuCardActivity activity;

    SurrenderConfirmListener(QuitInsuCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.requestSurrender();

    }
}
