/*
 * Created by LoginSuccessRunnable on the main thread, so its messages are handled there. Codes
 * other than 400 and 500 are ignored. Both of those codes close the login page unless it is
 * already finishing or a setting dialog is showing.
 */
package com.draneza.eronghui.web_view;

import android.os.Handler;
import android.os.Message;

/**
 * 登录后卡列表查询的结果（400 成功，500 失败）：成功时通知登记了登录回调的界面（666），
 * 然后询问是否设置手势密码，不询问时关闭登录页
 */
class LoginCardListHandler extends Handler {
    final LoginUtilsWebViewActivity activity;

    LoginCardListHandler(LoginUtilsWebViewActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what != 400 && msg.what != 500) {
            return;
        }
        Handler loginHandler = activity.bCacheBean.getHandler();
        // 只有查询成功才算登录完成；令牌被拒时会话已清除
        if (loginHandler != null && msg.what == 400) {
            loginHandler.sendEmptyMessage(666);
        }
        // The finishing check avoids a second finish. isShowSettingDiglog keeps the page open
        // while the gesture dialog is up.
        if (!activity.isFinishing() && !activity.isShowSettingDiglog()) {
            activity.finish();
        }
    }
}
