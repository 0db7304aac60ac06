/*
 * Positive-button action for the forget-gesture dialog. It reaches the lock activity through the
 * ForgetGestureClickListener that created it, clears the stored pattern and login info, sets the
 * handler on the cache bean, opens the login web view and finishes.
 */
package com.draneza.eronghui.setting;

import android.content.DialogInterface;
import android.content.Intent;

import com.draneza.commons.util.LoginSession;
import com.draneza.eronghui.web_view.LoginUtilsWebViewActivity;

class LogoutConfirmListener
    implements android.content.DialogInterface.OnClickListener
{

    final ForgetGestureClickListener listener;

    LogoutConfirmListener(ForgetGestureClickListener forgetgestureclicklistener)
    {
        listener = forgetgestureclicklistener;
    }

    public void onClick(DialogInterface dialoginterface, int i)
    {
        LoginSession.clearPattern(listener.activity);
        LoginSession.clearLoginInfo(listener.activity);
        listener.activity.bCacheBean.setHandler(listener.activity.handler);
        Intent intent = new Intent(listener.activity, LoginUtilsWebViewActivity.class);
        listener.activity.startActivity(intent);
        listener.activity.finish();
    }
}
