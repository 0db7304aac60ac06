/*
 * Handles the popup's close icon: dismisses the popup only when it is showing, and that dismissal
 * then runs PopupDismissListener.
 */
package com.draneza.eronghui.hold_products;

import android.view.View;

class PopupCloseClickListener implements View.OnClickListener {
    final HoldProductActivity activity;

    PopupCloseClickListener(HoldProductActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.popupWindow.isShowing()) {
            activity.popupWindow.dismiss();
        }
    }
}
