/*
 * Drives the payment countdown by spinning on the clock. It posts message 1 to the activity's
 * handler about once a second while countdownSeconds is positive, then posts message 2 and exits
 * once it is zero or below.
 */
package com.draneza.eronghui.insurance.activity;

class PayTimerThread extends Thread {
    final InsuPayActivity activity;

    PayTimerThread(InsuPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.startTime = System.currentTimeMillis();
        while (true) {
            activity.endTime = System.currentTimeMillis();

            // The gap must exceed 1000 ms, so ticks come at least 1001 ms apart; countdownSeconds
            // is only read here, never changed.
            if (activity.endTime - activity.startTime > 1000) {
                activity.startTime = System.currentTimeMillis();
                if (activity.countdownSeconds > 0) {
                    activity.handler.sendEmptyMessage(1);
                } else {
                    activity.handler.sendEmptyMessage(2);
                    break;
                }
            }
        }
    }

}
