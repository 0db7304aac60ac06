/*
 * Closes the trust-status popup menu from a click, and only when it is currently showing.
 */
package com.draneza.eronghui.transaction_record.bidirectionaltreaure_activity;

import android.view.View;

/**
 * 弹出框关闭
 */
class TrustStatusPopupCloseListener implements View.OnClickListener {
    final SxbTrustStatusActivity activity;

    TrustStatusPopupCloseListener(SxbTrustStatusActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The isShowing check makes a repeated click a no-op.
        if (this.activity.popupMenu.isShowing()) {
            this.activity.popupMenu.dismiss();
        }
    }
}
