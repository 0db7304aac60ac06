/*
 * Background loop that posts message 1 to the forex card fragment's refreshHandler every five
 * seconds, so loadCards is triggered on the handler's thread.
 */
package com.draneza.eronghui.products.option;

import android.os.Message;
import android.view.View;

class ForexCardPollRunnable implements Runnable {
    final ForexCardFragment fragment;

    ForexCardPollRunnable(ForexCardFragment fragment) {
        this.fragment = fragment;
        this.view = fragment.getView();
    }

    /** 启动时的页面视图，视图销毁后线程结束 */
    final View view;

    @Override
    public void run() {
        // Keeps going only while the fragment still has the view captured at construction. The
        // check runs before each sleep, so one message may arrive after the view is gone.
        while (this.fragment.getView() == this.view) {
            try {
                Thread.sleep(5000L);
                Message message = new Message();
                message.what = 1;
                this.fragment.refreshHandler.sendMessage(message);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
