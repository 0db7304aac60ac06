/*
 * Turns poll message 1 into a loadQuotes call on the domestic fragment, but only while the
 * fragment's userVisible flag is set. Every other message code is ignored.
 */
package com.draneza.eronghui.products.option;

import android.os.Handler;
import android.os.Message;

class DomesticRefreshHandler extends Handler {
    final TwDomesticQuoteFragment fragment;

    DomesticRefreshHandler(TwDomesticQuoteFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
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
