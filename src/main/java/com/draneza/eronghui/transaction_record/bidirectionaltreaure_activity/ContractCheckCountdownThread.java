/*
 * Paces the countdown by polling the clock in a tight loop and posting one message to timerHandler
 * whenever more than 1000 ms have passed since lastTickTime. While countdownSeconds is above 0 it
 * posts message 1; once the handler has brought it to 0 it posts message 2 and the thread ends.
 * Starting from 59, that is about 59 ticks, then the reset, roughly a minute later.
 */
package com.draneza.eronghui.transaction_record.bidirectionaltreaure_activity;

class ContractCheckCountdownThread extends Thread {
    final SxbContractCheckActivity activity;

    ContractCheckCountdownThread(SxbContractCheckActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.lastTickTime = System.currentTimeMillis();
        do {
            this.activity.startTime = System.currentTimeMillis();
            // Skips until strictly more than one second has passed, so a tick fires at 1001 ms or
            // later.
            if ((this.activity.startTime - this.activity.lastTickTime) <= 1000)
                continue;
            this.activity.lastTickTime = System.currentTimeMillis();
            if (this.activity.countdownSeconds > 0) {
                this.activity.timerHandler.sendEmptyMessage(1);
            } else {
                this.activity.timerHandler.sendEmptyMessage(2);
                break;
            }
        } while(true);
    }
}
