/*
 * Links the filter checkbox to the popup: checking shows the popup under the tab strip, and
 * unchecking hides it. On either change, the grid highlights the current page and gets a fresh
 * item listener.
 */
package com.draneza.eronghui.transaction_record;

import android.widget.CompoundButton;

class TransactionRecordCheckListener implements CompoundButton.OnCheckedChangeListener {

    final TransactionRecordActivity activity;

    TransactionRecordCheckListener(TransactionRecordActivity transactionRecordActivity) {
        activity = transactionRecordActivity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Closing the popup by any route unchecks the box and re-enters here with false; the
        // isShowing guard then makes the dismiss call a no-op.
        if (isChecked) {
            if (!activity.popupWindow.isShowing()) {
                activity.popupWindow.showAsDropDown(activity.tabStrip);
            }
        } else {
            if (activity.popupWindow.isShowing()) {
                activity.popupWindow.dismiss();
            }
        }
        activity.filterAdapter.setSelectedPosition(activity.viewPager.getCurrentItem());
        activity.filterGrid.setOnItemClickListener(new TransactionTypeItemClickListener(this));
    }
}
