/*
 * Every message clears the drawn pattern and re-enables input, undoing the disableInput that
 * LockSetupNewActivity applies on each detected pattern.
 */
package com.draneza.eronghui.setting;

import android.os.Handler;

class LockSetupNewHandler extends Handler
{
    final LockSetupNewActivity activity;

    LockSetupNewHandler(LockSetupNewActivity locksetupnewactivity)
    {
        activity = locksetupnewactivity;
    }

    public void handleMessage(android.os.Message message)
    {
        activity.patternView.clearPattern();
        activity.patternView.enableInput();
    }
}
