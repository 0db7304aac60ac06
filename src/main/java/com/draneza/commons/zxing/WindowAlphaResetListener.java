/*
 * Listens for the menu popup closing and sets the owning activity's window alpha back to 1.0,
 * fully opaque, by rewriting its window attributes.
 */
package com.draneza.commons.zxing;

import android.view.WindowManager;
import android.widget.PopupWindow;

class WindowAlphaResetListener implements PopupWindow.OnDismissListener {

    final ShowQRImageActivity activity;

    WindowAlphaResetListener(ShowQRImageActivity activity) {
        super();
        this.activity = activity;
    }

    public void onDismiss() {
        WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
        attributes.alpha = 1.0f;
        activity.getWindow().setAttributes(attributes);
    }
}
