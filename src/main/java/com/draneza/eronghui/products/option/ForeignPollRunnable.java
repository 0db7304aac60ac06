package com.draneza.eronghui.products.option;

import android.os.Message;

class ForeignPollRunnable implements Runnable {
    final TwForeignQuoteFragment fragment;

    ForeignPollRunnable(TwForeignQuoteFragment paramBForeignTypeFragment) {
        this.fragment = paramBForeignTypeFragment;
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
