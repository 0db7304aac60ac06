/*
 * Confirm handler on the Ldb detail page that submits the order only while selectedMode is 0.
 */
package com.draneza.eronghui.products.option_activity;

import android.content.DialogInterface;

/**
 * 确认按钮监听器：当前模式为 0 时提交。
 */
class RefreshOnConfirmListener implements android.content.DialogInterface.OnClickListener {

    RefreshOnConfirmListener(OptionProLdbDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // With any other mode the click has no effect, and this code does not dismiss the dialog.
        if (this.activity.selectedMode == 0) {
            this.activity.submitOrder();
        }
    }

    final OptionProLdbDetailActivity activity;
}
