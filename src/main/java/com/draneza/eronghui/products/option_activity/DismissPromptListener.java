/*
 * Confirm handler for a prompt dialog that only closes it, leaving the Ldb detail page as it was.
 */
package com.draneza.eronghui.products.option_activity;

import android.content.DialogInterface;

/**
 * 提示弹窗"确认"按钮（关闭弹窗）监听器。
 */
class DismissPromptListener implements android.content.DialogInterface.OnClickListener {

    DismissPromptListener(OptionProLdbDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    final OptionProLdbDetailActivity activity;
}
