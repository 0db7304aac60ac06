/*
 * Handler, bound to the looper of the thread that creates it, that turns refresh messages into a
 * new option info query on the product detail page.
 */
package com.draneza.eronghui.products.option_activity;

import android.os.Handler;
import android.os.Message;

/**
 * 收到 what 为 1 的消息且 isResumed 为真时调用 queryOptionInfoList。
 */
class OptionDetailRefreshHandler extends Handler {

    OptionDetailRefreshHandler(OptionProDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 1:
                // A message arriving while the page is not resumed is dropped, not deferred;
                // messages with other what values are ignored.
                if (this.activity.isResumed) {
                    this.activity.queryOptionInfoList();
                }
                break;
            default:
                break;
        }
    }

    final OptionProDetailActivity activity;
}
