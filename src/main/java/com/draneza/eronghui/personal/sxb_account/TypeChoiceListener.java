/*
 * Shows the chosen remit type and sets the activity's charCode to "1" for the first option and to
 * "2" otherwise. It then requests the maximum transfer again, so the limit reflects the new
 * charCode.
 */
package com.draneza.eronghui.personal.sxb_account;

import android.content.DialogInterface;

/**
 * 选择汇款方式 监听
 */
class TypeChoiceListener implements DialogInterface.OnClickListener {
    final SxbManyFunctionActivity activity;

    TypeChoiceListener(SxbManyFunctionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.remitTypeText.setText(activity.remitTypes[which]);
        if (which == 0) {
            activity.charCode = "1";
        } else {
            activity.charCode = "2";
        }
        activity.requestMaxTransfer();
    }
}
