/*
 * Times the get-code countdown by polling the clock. About once a second it posts message 1 to the
 * activity's CountdownHandler while countdownSeconds is above zero. Once the counter reaches zero
 * it posts message 2 and the loop ends.
 */
package com.draneza.eronghui.personal.fund_account;

/**
 * Thread of countdown
 */
class CountdownThread extends Thread {
    
    final FundOpenAccountInfoActivity activity;
    
    CountdownThread(FundOpenAccountInfoActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void run() {
        activity.startTime = System.currentTimeMillis();
        while (true) {
            activity.lastTime = System.currentTimeMillis();
            // A tick fires only after more than a full second has passed, and startTime is then
            // reset so each interval is measured afresh.
            if (activity.lastTime - activity.startTime > 1000) {
                activity.startTime = System.currentTimeMillis();
                if (activity.countdownSeconds > 0) {
                    activity.countdownHandler.sendEmptyMessage(1);
                } else {
                    activity.countdownHandler.sendEmptyMessage(2);
                    break;
                }
            }
        }
    }
}
