/*
 * Runs on the Timer thread once the double-back window ends and clears AppExitHelper.exitPending,
 * so the next back press warns again.
 */
package com.draneza.commons.util;

import java.util.TimerTask;

class ExitResetTask extends TimerTask {
    @Override
    public void run() {
        AppExitHelper.exitPending = false;
    }
}
