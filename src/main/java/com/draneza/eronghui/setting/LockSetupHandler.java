/*
 * Resets the setup activity's pattern view on every message, whatever its what code, by clearing
 * the drawn pattern and turning input back on.
 */
package com.draneza.eronghui.setting;

import android.os.Handler;
import android.os.Message;

class LockSetupHandler extends Handler
{
    final LockSetupActivity activity;

    LockSetupHandler(LockSetupActivity locksetupactivity)
    {
        activity = locksetupactivity;
    }

    public void handleMessage(Message message)
    {
        activity.patternView.clearPattern();
        activity.patternView.enableInput();
    }
}
