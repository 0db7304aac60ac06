/*
 * Main-thread handler for OptionProLdbDetailActivity: a message with what 1 reruns queryOptionList
 * while the activity's isResumed flag is set, and every other message is ignored.
 */
package com.draneza.eronghui.products.option_activity;

import android.os.Handler;
import android.os.Message;

class RefreshHandler extends Handler {
    final OptionProLdbDetailActivity activity;

    RefreshHandler(OptionProLdbDetailActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message msg) {
        switch (msg.what) {
            default:
                break;
            case 1:
                if (this.activity.isResumed) {
                    this.activity.queryOptionList();
                }
                break;
        }
    }
}
