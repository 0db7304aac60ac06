/*
 * Single-choice handler that copies the picked cash type label from cashTypeItems into two text
 * views of the trade info form.
 */
package com.draneza.eronghui.products.option_activity;

import android.content.DialogInterface;

class ContractSelectListener implements android.content.DialogInterface.OnClickListener {

    ContractSelectListener(OptionWriteTradeInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which indexes cashTypeItems directly, so the dialog must list that same array in the
        // same order.
        this.activity.chaohuiText.setText(this.activity.cashTypeItems[which]);
        this.activity.cashTypeText.setText(this.activity.cashTypeItems[which]);
    }

    final OptionWriteTradeInfoActivity activity;
}
