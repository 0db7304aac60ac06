package com.draneza.eronghui.products.sxb_activity;

import android.os.Handler;
import android.os.Message;

import com.draneza.commons.util.DialogHelper;

/**
 * Dispatches messages by code to the activity's dialogs on the thread whose Looper created it.
 */
class ProductDetailsHandler extends Handler
{

    public void handleMessage(Message message)
    {
        switch(message.what)
        {
        // Sent by ProductDetailsDelayRunnable after five seconds. The trade popup is dismissed only
        // while the screen is still shown.
        case 111: 
            if(activity.tradePopup != null && activity.tradePopup.isShowing() && activity.isVisible)
                activity.tradePopup.dismiss();
            break;
        case 666: 
            activity.progressDialog = DialogHelper.createProgressDialog(activity, DialogHelper.TYPE_LOADING);
            break;
        // Both 400 and 500 cancel the loading dialog; only 400 goes on to the contract query.
        case 400: 
            if(activity.progressDialog != null && activity.progressDialog.isShowing())
                activity.progressDialog.cancel();
            activity.queryContractAccount();
            break;
        case 500: 
            if(activity.progressDialog != null && activity.progressDialog.isShowing())
                activity.progressDialog.cancel();
            break;
        }
    }

    final SxbProductDetailsActivity activity;

    ProductDetailsHandler(SxbProductDetailsActivity activity)
    {
        super();
        this.activity = activity;
    }
}
