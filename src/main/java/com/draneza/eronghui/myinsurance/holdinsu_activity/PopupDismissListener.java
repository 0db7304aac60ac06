/*
 * Restores full window opacity whenever the account popup of QuitInsuCardActivity closes, undoing
 * any change made through setWindowAlpha.
 */
package com.draneza.eronghui.myinsurance.holdinsu_activity;

import android.widget.PopupWindow;

class PopupDismissListener implements PopupWindow.OnDismissListener {
    final QuitInsuCardActivity activity;

    PopupDismissListener(QuitInsuCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        activity.setWindowAlpha(1.0f);
    }
}
