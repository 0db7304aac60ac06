/*
 * Records who bears the fee. It shows the chosen remitTypes label and sets the activity's charCode
 * to "1" for the first option and to "2" for any other.
 */
package com.draneza.eronghui.personal.sxb_account;

import android.content.DialogInterface;

/**
 * 费用承担方式监听器
 */
class ModeChoiceListener implements DialogInterface.OnClickListener {
    final SxbManyFunctionActivity activity;

    ModeChoiceListener(SxbManyFunctionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.charCodeText.setText(activity.remitTypes[which]);
        if (which == 0) {
            activity.charCode = "1";
        } else {
            activity.charCode = "2";
        }
    }
}
