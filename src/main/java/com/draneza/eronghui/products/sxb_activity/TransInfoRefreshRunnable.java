package com.draneza.eronghui.products.sxb_activity;

import android.os.Message;

/**
 * Loops forever, sending message 1 every five seconds; TransInfoHandler acts on it only while the
 * activity is resumed. An interrupt is logged and the loop keeps going.
 */
class TransInfoRefreshRunnable
    implements Runnable
{

    public void run()
    {
        while(true) 
            try
            {
                Thread.sleep(5000L);
                Message refreshMsg = new Message();
                refreshMsg.what = 1;
                activity.handler.sendMessage(refreshMsg);
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
    }

    final SxbTransInfoActivity activity;

    TransInfoRefreshRunnable(SxbTransInfoActivity activity2)
    {
        activity = activity2;
    }
}
