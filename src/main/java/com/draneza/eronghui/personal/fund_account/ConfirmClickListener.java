/*
 * Closes the registration-success dialog, asks the shared bCacheBean to finish its tracked
 * activities, then finishes the registration screen that owns the dialog.
 */
package com.draneza.eronghui.personal.fund_account;

import android.content.DialogInterface;

/**
 * 确认按钮点击事件
 *
 */
class ConfirmClickListener implements DialogInterface.OnClickListener {

    final FundRegisterAccountInfoActivity activity;
    
    ConfirmClickListener(FundRegisterAccountInfoActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        activity.bCacheBean.finishActivities();
        activity.finish();
    }
    
}
