/*
 * Dialog button handler that ends the Ldb detail activity when clicked.
 */
package com.draneza.eronghui.products.option_activity;

import android.content.DialogInterface;

/**
 * 弹窗按钮监听器：关闭当前 Activity。
 */
class FinishActivityListener implements android.content.DialogInterface.OnClickListener {

    FinishActivityListener(OptionProLdbDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.activity.finish();
    }

    final OptionProLdbDetailActivity activity;
}
