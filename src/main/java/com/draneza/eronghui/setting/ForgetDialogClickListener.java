/*
 * Dialog button listener that calls the lock activity's logoutAndExit for whichever button it is
 * attached to, ignoring the button index.
 */
package com.draneza.eronghui.setting;

import android.content.DialogInterface;

class ForgetDialogClickListener
    implements android.content.DialogInterface.OnClickListener
{

    final LockActivity activity;

    ForgetDialogClickListener(LockActivity lockactivity)
    {
        activity = lockactivity;
    }

    public void onClick(DialogInterface dialoginterface, int i)
    {
        activity.logoutAndExit();
    }
}
