/*
 * Positive-button handler for the cancel confirmation in HoldInsuDetailActivity. It calls
 * requestWithdraw, which reads its fields from responseData.
 */
package com.draneza.eronghui.myinsurance.holdinsu_activity;

import android.content.DialogInterface;

class WithdrawConfirmListener implements DialogInterface.OnClickListener {
    final HoldInsuDetailActivity activity;

    WithdrawConfirmListener(HoldInsuDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.requestWithdraw();
    }
}
