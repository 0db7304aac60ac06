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
        // Sent by ProductDetailsDelayRunnable after five seconds. The dialog is dismissed only if
        // progressShown is set.
        case 111: 
            if(activity.progressDialog != null && activity.progressDialog.isShowing() && activity.progressShown)
                activity.progressDialog.dismiss();
            break;
        case 666: 
            activity.loadingDialog = DialogHelper.createProgressDialog(activity, 1);
            break;
        // Both 400 and 500 cancel the loading dialog; only 400 goes on to refresh details.
        case 400: 
            if(activity.loadingDialog != null && activity.loadingDialog.isShowing())
                activity.loadingDialog.cancel();
            activity.refreshDetails();
            break;
        case 500: 
            if(activity.loadingDialog != null && activity.loadingDialog.isShowing())
                activity.loadingDialog.cancel();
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
