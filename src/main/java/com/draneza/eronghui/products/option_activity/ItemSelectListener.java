/*
 * Single-choice handler that writes the picked trigger option from triggerItems into
 * trustMethodText.
 */
package com.draneza.eronghui.products.option_activity;

import android.content.DialogInterface;

/**
 * 选择弹窗监听器：将所选条目显示到文本框。
 */
class ItemSelectListener implements android.content.DialogInterface.OnClickListener {

    ItemSelectListener(OptionWriteTradeInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which indexes triggerItems directly, so the dialog must show that same array in order.
        this.activity.trustMethodText.setText(this.activity.triggerItems[which]);
    }

    final OptionWriteTradeInfoActivity activity;
}
