package com.draneza.eronghui.products.option;

import android.os.Handler;
import android.os.Message;

class ForeignRefreshHandler extends Handler {
    final TwForeignQuoteFragment fragment;

    ForeignRefreshHandler(TwForeignQuoteFragment paramBForeignTypeFragment) {
        this.fragment = paramBForeignTypeFragment;
    }

    @Override
    public void handleMessage(Message paramMessage) {
        switch (paramMessage.what) {
            default:
                return;
            case 1:
                if (this.fragment.userVisible) {
                    this.fragment.loadQuotes();
                }
                break;
        }
    }
}
