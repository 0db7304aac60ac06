/*
 * Handles the button of the withdraw-success dialog, which cannot be cancelled. It calls
 * finishActivities on the shared bCacheBean, which the detail screen joined in onCreate.
 */
package com.draneza.eronghui.transaction_record.fund_activity;

import android.content.DialogInterface;

class TransitSuccessListener implements DialogInterface.OnClickListener {
    final FundTransitRecordDetailsActivity activity;

    TransitSuccessListener(FundTransitRecordDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.activity.bCacheBean.finishActivities();
    }
}
