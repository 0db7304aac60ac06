/*
 * Handles message 500 by clearing the stored login, showing a re-login toast and closing the
 * loading dialog if it is open; other message codes are ignored. It is built without a Looper
 * argument, so it runs on the looper of the thread that created it.
 */
package com.draneza.eronghui.insurance.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.draneza.commons.util.LoginSession;

class LoginExpiredHandler extends Handler{

    final InsuranceDetailsActivity activity;

    LoginExpiredHandler(InsuranceDetailsActivity activity) { this.activity = activity; }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 500:
                LoginSession.clearLoginInfo(activity);
                Toast.makeText(activity, "登录失败，请重新登录!",
                        Toast.LENGTH_LONG).show();
                if ((activity.loadingDialog != null)
                        && (activity.loadingDialog.isShowing())) {
                    activity.loadingDialog.cancel();
                }
                break;
        }
    }

}
