/*
 * Click handler that closes the activity's menu popup; it checks isShowing first, so a click while
 * the popup is already closed does nothing.
 */
package com.draneza.eronghui.products.whb_activity;

import android.view.View;

class PopupCloseListener implements View.OnClickListener {

    final WHBProductDetailsActivity activity;

    PopupCloseListener(WHBProductDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.menuPopup.isShowing()) {
            activity.menuPopup.dismiss();
        }
    }
}
