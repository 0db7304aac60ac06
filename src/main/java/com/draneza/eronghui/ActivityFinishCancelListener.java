/*
 * Cancels the pending HTTP request when the activity's progress dialog is cancelled, then finishes
 * the activity that context refers to.
 */
package com.draneza.eronghui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import com.lidroid.xutils.http.HttpHandler;

class ActivityFinishCancelListener implements DialogInterface.OnCancelListener {

    private final HttpHandler handler;
    private final Context context;
    final BaseActivity activity;

    ActivityFinishCancelListener(BaseActivity activity, HttpHandler handler, Context context) {
        this.activity = activity;
        this.handler = handler;
        this.context = context;
    }

    /**
     * The cast below means context must be an Activity, or a ClassCastException is thrown.
     */
    public void onCancel(DialogInterface dialog) {
        handler.cancel();
        ((Activity) context).finish();
    }
}
