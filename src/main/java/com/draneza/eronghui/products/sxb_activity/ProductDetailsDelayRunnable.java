/*
 * Background task that waits five seconds and then posts message 111 to the activity's handler,
 * where ProductDetailsHandler closes the trade popup if it is still shown.
 */
package com.draneza.eronghui.products.sxb_activity;

import android.os.Message;

class ProductDetailsDelayRunnable
    implements Runnable
{

    public void run()
    {
        try
        {
            Thread.sleep(5000L);
            Message refreshMsg = new Message();
            refreshMsg.what = 111;
            activity.handler.sendMessage(refreshMsg);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        return;
    }

    final SxbProductDetailsActivity activity;

    ProductDetailsDelayRunnable(SxbProductDetailsActivity activity)
    {
        this.activity = activity;
    }
}
