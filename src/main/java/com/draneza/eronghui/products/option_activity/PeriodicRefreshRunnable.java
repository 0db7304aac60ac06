package com.draneza.eronghui.products.option_activity;

import android.os.Message;

/**
 * 每 10 秒向 handler 发送一次刷新消息（what = 1）的后台任务。
 */
class PeriodicRefreshRunnable implements Runnable {

    PeriodicRefreshRunnable(OptionProLdbDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Loops until the thread is interrupted (OptionProLdbDetailActivity.onDestroy). A failed
        // send is printed, and the next 10-second cycle starts.
        while (true) {
            try {
                Thread.sleep(10000L);
                // A new Message is made each cycle because a sent message belongs to the handler's
                // queue.
                Message message = new Message();
                message.what = 1;
                this.activity.handler.sendMessage(message);
            } catch (InterruptedException e) {
                return;
            } catch (Exception e) {
                e.printStackTrace();
                continue;
            }
        }
    }

    final OptionProLdbDetailActivity activity;
}
