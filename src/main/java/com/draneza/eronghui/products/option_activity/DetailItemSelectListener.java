/*
 * Single-choice handler that writes the picked profit/loss type from profitLossTypes into its text
 * view.
 */
package com.draneza.eronghui.products.option_activity;

import android.content.DialogInterface;

/**
 * 选择弹窗监听器：将所选条目显示到文本框。
 */
class DetailItemSelectListener implements android.content.DialogInterface.OnClickListener {

    DetailItemSelectListener(OptionProDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which indexes profitLossTypes directly, so the dialog must list that array unchanged.
        this.activity.profitLossValueText.setText(this.activity.profitLossTypes[which]);
    }

    final OptionProDetailActivity activity;
}
