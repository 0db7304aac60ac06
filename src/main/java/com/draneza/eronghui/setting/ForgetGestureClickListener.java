/*
 * On a view click, shows a confirmation dialog over the lock activity. Its positive button hands
 * off to LogoutConfirmListener, which clears the session and opens login.
 */
package com.draneza.eronghui.setting;

import android.view.View;

class ForgetGestureClickListener
    implements android.view.View.OnClickListener
{

    final LockActivity activity;

    ForgetGestureClickListener(LockActivity lockactivity)
    {
        activity = lockactivity;
    }

    public void onClick(View view)
    {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(activity);
        builder.setMessage("\u5FD8\u8BB0\u624B\u52BF\u5BC6\u7801\uFF0C\u9700\u8981\u91CD\u65B0\u767B\u5F55\uFF0C\u540C\u65F6\u65E7\u624B\u52BF\u5BC6\u7801\u5C06\u5931\u6548\u3002");
        builder.setPositiveButton("\u786E\u5B9A", new LogoutConfirmListener(this));
        // A null listener makes the negative button just dismiss the dialog.
        builder.setNegativeButton("\u53D6\u6D88", null);
        builder.show();
    }
}
