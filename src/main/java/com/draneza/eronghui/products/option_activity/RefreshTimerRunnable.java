package com.draneza.eronghui.products.option_activity;

import android.os.Message;

class RefreshTimerRunnable implements Runnable {
    final OptionProDetailActivity activity;

    RefreshTimerRunnable(OptionProDetailActivity activity) {
        this.activity = activity;
    }

    /**
     * Sends what=1 to the activity handler every 10 seconds until the thread is interrupted
     * (OptionProDetailActivity.onDestroy). Other exceptions are printed and the loop goes on.
     */
    public void run() {
        while (true) {
            try {
                Thread.sleep(10000);
                Message msg = new Message();
                msg.what = 1;
                this.activity.handler.sendMessage(msg);
            } catch (InterruptedException e) {
                return;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
