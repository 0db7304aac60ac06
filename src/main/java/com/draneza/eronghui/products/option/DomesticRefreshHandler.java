package com.draneza.eronghui.products.option;

import android.os.Handler;
import android.os.Message;

class DomesticRefreshHandler extends Handler {
    final TwDomesticQuoteFragment fragment;

    DomesticRefreshHandler(TwDomesticQuoteFragment paramBDomesticRateFragment) {
        this.fragment = paramBDomesticRateFragment;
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
