/*
 * Button handler for the dialog shown after a hang order request; what it does depends on the
 * result message passed in.
 */
package com.draneza.eronghui.hold_products.option_activity;

import android.content.DialogInterface;

class HangResultListener implements DialogInterface.OnClickListener {
    final OptionHoldHangConfirmInfoActivity activity;
    private final String message;

    HangResultListener(OptionHoldHangConfirmInfoActivity activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only the exact success text "挂单成功" closes every activity in the shared stack; any other
        // message just dismisses the dialog, so the user stays on the confirm screen.
        if ("挂单成功".equals(message)) {
            activity.bCacheBean.finishActivities();
        } else {
            // 关闭Dialog
            dialog.dismiss();
        }
    }
}
