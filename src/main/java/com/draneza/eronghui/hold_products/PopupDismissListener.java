/*
 * Runs however the category popup closes: it unchecks the expand check box to match and sets the
 * window alpha back to fully opaque. If the box was still checked, unchecking it also runs
 * PopupToggleListener.
 */
package com.draneza.eronghui.hold_products;

import android.view.WindowManager;
import android.widget.PopupWindow;

class PopupDismissListener implements PopupWindow.OnDismissListener {
    final HoldProductActivity activity;

    PopupDismissListener(HoldProductActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        activity.expandCheckBox.setChecked(false);
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = 1.0f;
        activity.getWindow().setAttributes(params);
    }
}
