/*
 * Dialog button handler that wipes the saved gesture pattern and login info, opens the web-view
 * login screen, then finishes the lock-setup screen so that going back does not return to it.
 */
package com.draneza.eronghui.setting;

import android.content.DialogInterface;
import android.content.Intent;

import com.draneza.commons.util.LoginSession;
import com.draneza.eronghui.web_view.LoginUtilsWebViewActivity;

class LockSetupLoginListener implements DialogInterface.OnClickListener {

    final LockSetupNewActivity activity;

    LockSetupLoginListener(LockSetupNewActivity lockSetupNewActivity) {
        activity = lockSetupNewActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        LoginSession.clearPattern(activity);
        LoginSession.clearLoginInfo(activity);
        Intent intent = new Intent(activity, LoginUtilsWebViewActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }
}
