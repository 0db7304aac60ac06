/*
 * Handler that repeats a deferred home action: message code 400 calls HomeFragment.handleAction
 * with the fragment's stored pendingAction, and any other code is ignored.
 */
package com.draneza.eronghui.fragment;

import android.os.Handler;
import android.os.Message;

class ClickHandler extends Handler{
    final HomeFragment owner;
    ClickHandler(HomeFragment owner) {
        super();
        this.owner = owner;
    }
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 400:
            owner.handleAction(owner.pendingAction);
        default:
            break;
        }
    }
}
