/*
 * Handler that redraws HomeFragment's message icon on message code 0 and ignores every other code;
 * it runs on the looper of the thread that created it.
 */
package com.draneza.eronghui.fragment;

import android.os.Handler;
import android.os.Message;

class StatusHandler extends Handler{
    final HomeFragment owner;
    StatusHandler(HomeFragment owner) {
        super();
        this.owner = owner;
    }
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 0:
            owner.refreshMessageIcon();
            break;
        default:
            break;
        }
    }
}
