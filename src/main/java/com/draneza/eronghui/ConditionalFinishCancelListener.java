/*
 * Cancel listener for the cancelable-dialog form of BaseActivity.sendRequest. It always cancels
 * the HTTP request, and it finishes the activity behind context only when both cancelable and
 * finishable are true.
 */
package com.draneza.eronghui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import com.lidroid.xutils.http.HttpHandler;

class ConditionalFinishCancelListener implements DialogInterface.OnCancelListener {

    private final HttpHandler handler;
    private final boolean cancelable;
    private final boolean finishable;
    private final Context context;
    final BaseActivity activity;

    ConditionalFinishCancelListener(BaseActivity activity, HttpHandler handler, boolean cancelable, boolean finishable, Context context) {
        this.activity = activity;
        this.handler = handler;
        this.cancelable = cancelable;
        this.finishable = finishable;
        this.context = context;
    }

    public void onCancel(DialogInterface dialog) {
        handler.cancel();
        // For example, cancelable true with finishable false aborts the request but keeps the
        // screen open.
        if(cancelable&&finishable)
            ((Activity) context).finish();
    }
}
