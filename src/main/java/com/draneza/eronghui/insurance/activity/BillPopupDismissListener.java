/*
 * Restores the WriteBillInfoActivity window to full opacity (alpha 1.0) whenever its popup window
 * is dismissed.
 */
package com.draneza.eronghui.insurance.activity;

import android.widget.PopupWindow;

class BillPopupDismissListener implements PopupWindow.OnDismissListener {
    final WriteBillInfoActivity activity;

    BillPopupDismissListener(WriteBillInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        activity.setWindowAlpha(1.0F);
    }

}
