/*
 * Handles messages for QuitInsuCardActivity, which passes it to LoginSession.queryCardList.
 * Message code 400 reloads accountList from bCacheBean and refills the picker, and other codes are
 * ignored.
 */
package com.draneza.eronghui.myinsurance.holdinsu_activity;

import android.os.Handler;
import android.os.Message;

class QuitInsuHandler extends Handler {
    final QuitInsuCardActivity activity;

    QuitInsuHandler(QuitInsuCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 400:
                activity.accountList = activity.bCacheBean.getOptionList();
                activity.populateAccounts();
                break;
        }

    }
}
