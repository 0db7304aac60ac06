/*
 * Cancel button handler that only closes the dialog it belongs to and leaves activity state as it
 * is.
 */
package com.draneza.eronghui.products.option_activity;

import android.content.DialogInterface;

/**
 * 取消按钮（关闭弹窗）监听器。
 */
class CancelDialogListener implements android.content.DialogInterface.OnClickListener {

    CancelDialogListener(OptionProLdbDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog passed in is the one clicked, so no reference to it is stored.
        dialog.dismiss();
    }

    final OptionProLdbDetailActivity activity;
}
