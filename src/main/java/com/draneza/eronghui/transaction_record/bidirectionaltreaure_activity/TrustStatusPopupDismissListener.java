/*
 * Runs on every dismissal of the trust-status popup. It puts the activity window back to full
 * opacity and resets the title arrow, whichever way the popup was closed.
 */
package com.draneza.eronghui.transaction_record.bidirectionaltreaure_activity;

import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * 弹出窗口关闭时恢复背景
 */
class TrustStatusPopupDismissListener implements PopupWindow.OnDismissListener {
    final SxbTrustStatusActivity activity;

    TrustStatusPopupDismissListener(SxbTrustStatusActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        WindowManager.LayoutParams lp = this.activity.getWindow().getAttributes();
        // An alpha of 1.0 means fully opaque; the new value only takes effect once the params are
        // set again on the window.
        lp.alpha = 1.0f;
        this.activity.getWindow().setAttributes(lp);
        this.activity.resetTitleArrow();
    }
}
