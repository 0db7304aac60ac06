package com.draneza.eronghui.products.option;

import android.os.Message;

class ForexCardPollRunnable implements Runnable {
    final ForexCardFragment fragment;

    ForexCardPollRunnable(ForexCardFragment paramBForeignFragment) {
        this.fragment = paramBForeignFragment;
    }

    @Override
    public void run() {
        while (true) {
            try {
                Thread.sleep(5000L);
                Message localMessage = new Message();
                localMessage.what = 1;
                this.fragment.refreshHandler.sendMessage(localMessage);
            } catch (Exception localException) {
                localException.printStackTrace();
            }
        }
    }
}
