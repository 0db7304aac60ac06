/*
 * Turns poll message 1 into loadCards on the forex card fragment, but only while the fragment's
 * userVisible flag is set. All other message codes are ignored.
 */
package com.draneza.eronghui.products.option;

import android.os.Handler;
import android.os.Message;

class ForexCardRefreshHandler extends Handler {
    final ForexCardFragment fragment;

    ForexCardRefreshHandler(ForexCardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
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
