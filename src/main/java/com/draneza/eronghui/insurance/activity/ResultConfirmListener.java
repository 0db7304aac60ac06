/*
 * Ends the payment flow. The cached order and payment info are cleared before
 * bCacheBean.finishActivities() runs.
 */
package com.draneza.eronghui.insurance.activity;

import android.view.View;

class ResultConfirmListener implements View.OnClickListener {
    final InsuPayResultActivity activity;

    ResultConfirmListener(InsuPayResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.bCacheBean.payInfo = null;
        activity.bCacheBean.orderInfo = null;
        activity.bCacheBean.finishActivities();
    }

}
