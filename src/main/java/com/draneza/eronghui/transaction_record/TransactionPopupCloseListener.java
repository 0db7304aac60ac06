/*
 * Click handler for the filter popup's close button; it dismisses the popup only while it is
 * showing, and dismissal then runs the popup's dismiss listener.
 */
package com.draneza.eronghui.transaction_record;

import android.view.View;

class TransactionPopupCloseListener implements View.OnClickListener{

    final TransactionRecordActivity activity;

    TransactionPopupCloseListener(TransactionRecordActivity transactionRecordActivity){
        activity = transactionRecordActivity;
    }

    @Override
    public void onClick(View v) {
        if (activity.popupWindow.isShowing()) {
            activity.popupWindow.dismiss();
        }
    }
}
