/*
 * On a click, clears the stored gesture pattern and the login info, puts the lock activity's
 * handler on its cache bean, opens the login web view and finishes the lock activity.
 */
package com.draneza.eronghui.setting;

import android.content.Intent;
import android.view.View;

import com.draneza.commons.util.LoginSession;
import com.draneza.eronghui.web_view.LoginUtilsWebViewActivity;

class LogoutClickListener
    implements android.view.View.OnClickListener
{

    final LockActivity activity;

    LogoutClickListener(LockActivity lockactivity)
    {
        activity = lockactivity;
    }

    public void onClick(View view)
    {
        LoginSession.clearPattern(activity);
        LoginSession.clearLoginInfo(activity);
        activity.bCacheBean.setHandler(activity.handler);
        Intent intent = new Intent(activity, LoginUtilsWebViewActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }
}
