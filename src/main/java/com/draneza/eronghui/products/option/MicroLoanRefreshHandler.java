package com.draneza.eronghui.products.option;

import android.os.Handler;
import android.os.Message;

class MicroLoanRefreshHandler extends Handler {
    final MicroLoanFragment fragment;

    MicroLoanRefreshHandler(MicroLoanFragment paramBForeignFragment) {
        this.fragment = paramBForeignFragment;
    }

    @Override
    public void handleMessage(Message paramMessage) {
        switch (paramMessage.what) {
            default:
                return;
        }
    }
}
