/*
 * Handles the negative button of the same prompt: after dismissing, it stores false through
 * LoginSession.setIsShow so the prompt is not repeated, then closes the login page.
 */
package com.draneza.eronghui.web_view;

import android.content.DialogInterface;

import com.draneza.commons.util.LoginSession;

/**
 * “取消”：不再提示设置手势密码，关闭登录页
 */
class SkipPatternListener implements DialogInterface.OnClickListener {
    final LoginUtilsWebViewActivity activity;

    SkipPatternListener(LoginUtilsWebViewActivity loginUtilsWebViewActivity) {
        activity = loginUtilsWebViewActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        LoginSession.setIsShow(activity, false);
        activity.finish();
    }
}
