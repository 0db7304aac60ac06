/*
 * Restores the InsuPayActivity window to full opacity (alpha 1.0) whenever its popup window is
 * dismissed.
 */
package com.draneza.eronghui.insurance.activity;

import android.widget.PopupWindow;

class PayPopupDismissListener implements PopupWindow.OnDismissListener {
    final InsuPayActivity activity;

    PayPopupDismissListener(InsuPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        activity.setWindowAlpha(1.0F);
    }

}
