/*
 * Dispatches messages for the lock activity by their what code: 666 finishes the activity, 1
 * clears the drawn pattern and re-enables input, and any other code is ignored.
 */
package com.draneza.eronghui.setting;

import android.os.Handler;
import android.os.Message;

class LockActivityHandler extends Handler
{
    final LockActivity activity;

    LockActivityHandler(LockActivity lockactivity)
    {
        activity = lockactivity;
    }

    public void handleMessage(Message message)
    {
        switch (message.what)
        {
        default:
            return;

        case 666:
            activity.finish();
            return;

        case 1:
            activity.patternView.clearPattern();
            activity.patternView.enableInput();
            break;
        }
    }
}
