/*
 * Hides the list's header view on message code 1 or its footer view on code 2, then tells the list
 * that hiding has finished.
 */
package com.draneza.eronghui.secondmarket.view;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class CustomerListHideHandler extends Handler {

    final CustomerListView listView;


    CustomerListHideHandler(CustomerListView listView) {
        this.listView = listView;
    }

    @Override
    public void handleMessage(Message msg) {
        // Any other message code is ignored, so onHideFinished is not called for it.
        switch (msg.what) {
            case 1:
                listView.headerView.setVisibility(View.GONE);
                listView.onHideFinished();
                break;
            case 2:
                listView.footerView.setVisibility(View.GONE);
                listView.onHideFinished();
                break;
        }
    }
}
