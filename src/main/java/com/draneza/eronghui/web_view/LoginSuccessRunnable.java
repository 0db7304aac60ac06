/*
 * Runs on the main thread after the login page reports success. It writes the three values through
 * mEditor and commits before anything else, so later reads of the preferences see them. It then
 * fills bCacheBean, lets the activity handle the result, and starts the card list query, whose
 * outcome LoginCardListHandler receives.
 */
package com.draneza.eronghui.web_view;

import com.draneza.commons.util.LoginSession;

/**
 * 登录成功：保存登录信息（偏好 userinfo 与会话），登记推送，再查询用户信息与卡列表
 */
class LoginSuccessRunnable implements Runnable {
    final LoginUtilsWebViewActivity activity;
    private final String userId;
    private final String accessToken;
    private final String refreshToken;

    LoginSuccessRunnable(LoginUtilsWebViewActivity activity, String userId, String accessToken,
                         String refreshToken) {
        this.activity = activity;
        this.userId = userId;
        this.accessToken = accessToken;
        this.refreshToken = refreshToken;
    }

    @Override
    public void run() {
        // If the page is finishing by the time this runs, everything is skipped and no login is
        // saved for a closed page.
        if (activity.isFinishing()) {
            return;
        }
        activity.mEditor.putString(LoginSession.KEY_USER_ID, userId);
        activity.mEditor.putString(LoginSession.KEY_TOKEN, accessToken);
        activity.mEditor.putString(LoginSession.KEY_REFRESH_TOKEN, refreshToken);
        // commit writes synchronously, unlike apply, so the values are stored before the next step
        // runs.
        activity.mEditor.commit();
        activity.bCacheBean.setUserId(userId);
        activity.bCacheBean.setAccessToken(accessToken);
        activity.handleLoginResult();
        LoginSession.queryCardList(activity, new LoginCardListHandler(activity), false);
    }
}
