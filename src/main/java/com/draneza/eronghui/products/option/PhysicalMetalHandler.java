/*
 * Relays messages to the list fragment: what 400 reruns its onResume and 666 calls initData
 * directly, while other values are ignored. The fragment gives this handler to cacheBean before
 * opening the login page.
 */
package com.draneza.eronghui.products.option;

import android.os.Handler;
import android.os.Message;

/**
 * 实物黄金列表的消息处理
 */
class PhysicalMetalHandler extends Handler {
    PhysicalMetalListFragment owner;
    PhysicalMetalHandler(PhysicalMetalListFragment owner){
        this.owner=owner;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 400:
                owner.onResume();
                break;
            case 666:
                owner.initData();
                break;
            default:
                break;
        }
    }
}
