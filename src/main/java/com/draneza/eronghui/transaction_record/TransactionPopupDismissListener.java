/*
 * Runs whenever the transaction filter popup closes, whatever closed it. It unchecks the filter
 * checkbox so its state matches the hidden popup, and it sets the window alpha back to full
 * opacity.
 */
package com.draneza.eronghui.transaction_record;

import android.view.WindowManager;
import android.widget.PopupWindow;

class TransactionPopupDismissListener implements PopupWindow.OnDismissListener{

    final TransactionRecordActivity activity;

    TransactionPopupDismissListener(TransactionRecordActivity transactionRecordActivity){
        activity = transactionRecordActivity;
    }

    @Override
    public void onDismiss() {
        activity.filterCheckBox.setChecked(false);
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = 1f;
        activity.getWindow().setAttributes(lp);
    }
}
