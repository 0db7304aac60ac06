package com.draneza.eronghui.products.option;

import android.os.Handler;
import android.os.Message;

class ForexCardRefreshHandler extends Handler {
    final ForexCardFragment fragment;

    ForexCardRefreshHandler(ForexCardFragment paramBForeignFragment) {
        this.fragment = paramBForeignFragment;
    }

    @Override
    public void handleMessage(Message paramMessage) {
        switch (paramMessage.what) {
            default:
                return;
            case 1:
                if (this.fragment.userVisible) {
                    this.fragment.loadCards();
                }
                break;
        }
    }
}
