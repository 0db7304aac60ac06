package com.draneza.eronghui.products.sxb_activity;

import android.os.Message;

/**
 * Loops until the activity finishes, sending message 1 every five seconds; TransInfoHandler acts on it only while the
 * activity is resumed. An interrupt ends the loop.
 */
class TransInfoRefreshRunnable
    implements Runnable
{

    public void run()
    {
        while(!activity.isFinishing() && !Thread.currentThread().isInterrupted())
            try
            {
                Thread.sleep(5000L);
                Message refreshMsg = new Message();
                refreshMsg.what = 1;
                activity.handler.sendMessage(refreshMsg);
            }
            catch(InterruptedException e)
            {
                return;
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
    }

    final SxbTransInfoActivity activity;

    TransInfoRefreshRunnable(SxbTransInfoActivity activity)
    {
        this.activity = activity;
    }
}
