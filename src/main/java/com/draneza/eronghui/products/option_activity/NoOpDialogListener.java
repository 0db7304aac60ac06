/*
 * Click handler for the trade info form that performs no action of its own on any button.
 */
package com.draneza.eronghui.products.option_activity;

import android.content.DialogInterface;

/**
 * 空操作弹窗监听器。
 */
class NoOpDialogListener implements android.content.DialogInterface.OnClickListener {

    NoOpDialogListener(OptionWriteTradeInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }

    final OptionWriteTradeInfoActivity activity;
}
