/*
 * Dialog button listener that closes the dialog for any button, ignoring which, and does nothing
 * else.
 */
package com.draneza.eronghui.secondmarket.activity.saled;

import android.content.DialogInterface;

/**
 * 关闭对话框
 */
class DialogDismissListener implements DialogInterface.OnClickListener {
    final SM_SaledOrderProDetActivity activity;

    DialogDismissListener(SM_SaledOrderProDetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Dismissing is the whole action, so any follow-up after the dialog closes must be
        // triggered elsewhere.
        dialog.dismiss();
    }
}
