package com.draneza.eronghui.products.option;

import android.os.Message;

class DomesticPollRunnable implements Runnable {

    final TwDomesticQuoteFragment fragment;

    DomesticPollRunnable(TwDomesticQuoteFragment paramBDomesticRateFragment) {
        this.fragment = paramBDomesticRateFragment;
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
