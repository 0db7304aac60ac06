/*
 * Handler tied to MicroLoanFragment that consumes messages without acting on them: every code,
 * including 1, reaches the default branch and returns.
 */
package com.draneza.eronghui.products.option;

import android.os.Handler;
import android.os.Message;

class MicroLoanRefreshHandler extends Handler {
    final MicroLoanFragment fragment;

    MicroLoanRefreshHandler(MicroLoanFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            default:
                return;
        }
    }
}
