/*
 * Handler that queries the single quotation again on message 1, which TransInfoRefreshRunnable
 * sends every five seconds. It acts only while the activity is resumed, and it clears isFirstQuote
 * first.
 */
package com.draneza.eronghui.products.sxb_activity;

import android.os.Handler;
import android.os.Message;

class TransInfoHandler extends Handler
{

    public void handleMessage(Message message)
    {
        if(message.what == 1 && activity.isResumed)
        {
            activity.isFirstQuote = false;
            activity.querySingleQuotation();
        }
    }

    final SxbTransInfoActivity activity;

    TransInfoHandler(SxbTransInfoActivity activity)
    {
        super();
        this.activity = activity;
    }
}
