/*
 * Dialog button handler that clears the saved gesture pattern and the login info for the
 * lock-setup screen, then closes that screen without opening any other screen.
 */
package com.draneza.eronghui.setting;

import android.content.DialogInterface;

import com.draneza.commons.util.LoginSession;

class LockSetupCancelListener implements DialogInterface.OnClickListener {

    final LockSetupNewActivity activity;

    LockSetupCancelListener(LockSetupNewActivity lockSetupNewActivity) {
        activity = lockSetupNewActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        LoginSession.clearPattern(activity);
        LoginSession.clearLoginInfo(activity);
        activity.finish();
    }
}
