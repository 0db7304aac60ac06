/*
 * Same download as the install listener, from UpdateUtils.appUrl with refreshHandler receiving
 * progress, followed by closing the dialog.
 */
package com.draneza.eronghui.activity;

import android.content.DialogInterface;

import com.draneza.eronghui.util.UpdateUtils;

class MainUpdateDialogListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    MainUpdateDialogListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        UpdateUtils.downloadApk(activity, UpdateUtils.appUrl, activity.refreshHandler);
        dialog.dismiss();
    }
}
