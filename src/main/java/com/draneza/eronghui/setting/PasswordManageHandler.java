/*
 * Message handler for the password management screen: a message whose what is 100 makes it reload
 * the screen through initData, and every other code is ignored.
 */
package com.draneza.eronghui.setting;

import android.os.Handler;
import android.os.Message;

class PasswordManageHandler extends Handler {

    final PasswordManageActivity activity;

    PasswordManageHandler(PasswordManageActivity passwordManageActivity) {
        activity = passwordManageActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 100:
                activity.initData();
                break;
            default:
                break;
        }
    }

}
