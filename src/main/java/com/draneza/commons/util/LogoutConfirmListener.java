/*
 * Confirm-button listener for the logout dialog. It clears the stored login info and cache,
 * cancels the dialog, then sends message 100 to the handler if one was given.
 */
package com.draneza.commons.util;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;

class LogoutConfirmListener implements DialogInterface.OnClickListener {
    private final Context context;
    private final Handler handler;

    LogoutConfirmListener(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        LoginSession.clearLoginInfo(context);
        dialog.cancel();
        if (handler != null)
            handler.sendEmptyMessage(100);
    }
}
