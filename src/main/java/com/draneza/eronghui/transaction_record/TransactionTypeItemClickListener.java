/*
 * Handles a tap on a filter grid cell. It moves the pager to the tapped position, then closes the
 * popup, and the popup's dismiss listener unchecks the filter box.
 */
package com.draneza.eronghui.transaction_record;

import android.view.View;
import android.widget.AdapterView;

class TransactionTypeItemClickListener implements AdapterView.OnItemClickListener{

    final TransactionRecordCheckListener checkListener;

    TransactionTypeItemClickListener(TransactionRecordCheckListener transactionRecordCheckListener) {
        checkListener = transactionRecordCheckListener;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        checkListener.activity.viewPager.setCurrentItem(position);
        if (checkListener.activity.popupWindow.isShowing()) {
            checkListener.activity.popupWindow.dismiss();
        }
    }
}
