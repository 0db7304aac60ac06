/*
 * Shows the house type picked in a dialog. which indexes houseTypes, so the dialog's items must be
 * listed in that array's order.
 */
package com.draneza.eronghui.insurance.activity;

import android.content.DialogInterface;

class InsuOptionClickListener implements DialogInterface.OnClickListener {

    final WriteInsuInfoActivity activity;

    InsuOptionClickListener(WriteInsuInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        activity.houseTypeText.setText(activity.houseTypes[which]);
    }
}
