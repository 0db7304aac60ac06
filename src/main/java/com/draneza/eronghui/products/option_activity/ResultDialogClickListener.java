/*
 * Handles the button on an order-result dialog, keeping the result message it was built with to
 * decide what the button does.
 */
package com.draneza.eronghui.products.option_activity;

import android.content.DialogInterface;

class ResultDialogClickListener implements DialogInterface.OnClickListener {
    private final String message;
    final OptionProDetailActivity activity;

    ResultDialogClickListener(OptionProDetailActivity optionProDetailActivity, String str) {
        this.activity = optionProDetailActivity;
        this.message = str;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only the two success texts close the activities tracked by bCacheBean. Any other message
        // just dismisses the dialog.
        if ("买入成功".equals(this.message) || "挂单成功".equals(this.message)) {
            this.activity.bCacheBean.finishActivities();
        } else {
            dialog.dismiss();
        }
    }
}
