/*
 * Button handler that just closes its own dialog on the Ldb detail page.
 */
package com.draneza.eronghui.products.option_activity;

import android.content.DialogInterface;

/**
 * 关闭弹窗的监听器。
 */
class DismissDialogListener implements android.content.DialogInterface.OnClickListener {

    DismissDialogListener(OptionProLdbDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog comes from the callback, so no dialog reference is kept here.
        dialog.dismiss();
    }

    final OptionProLdbDetailActivity activity;
}
