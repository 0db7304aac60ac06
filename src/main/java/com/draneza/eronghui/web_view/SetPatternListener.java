/*
 * Handles the positive button of the gesture-password prompt: it dismisses the dialog, opens
 * LockSetupActivity and then finishes the login page, so going back from the setup screen does not
 * return to it.
 */
package com.draneza.eronghui.web_view;

import android.content.DialogInterface;
import android.content.Intent;

import com.draneza.eronghui.setting.LockSetupActivity;

/**
 * “设置”：登录后去设置手势密码
 */
class SetPatternListener implements DialogInterface.OnClickListener {
    final LoginUtilsWebViewActivity activity;

    SetPatternListener(LoginUtilsWebViewActivity loginUtilsWebViewActivity) {
        activity = loginUtilsWebViewActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.startActivity(new Intent(activity, LockSetupActivity.class));
        activity.finish();
    }
}
