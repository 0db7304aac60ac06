/*
 * Drives the footer ring's rotation by reading FootRoundProgressBar's running flag and changing
 * its progress field directly, using the message queue as the frame timer.
 */
package com.draneza.eronghui.secondmarket.view;

import android.os.Handler;
import android.os.Message;

/**
 * Message 0 redraws the footer ring. While the ring is running (start()) each message turns the
 * arc on by 10 degrees and queues the next frame 20 ms later; nextFrame() and stop() end the loop.
 * Created with the view on the UI thread, so the redraw runs there.
 */
class FootProgressHandler extends Handler {

    final FootRoundProgressBar progressBar;

    FootProgressHandler(FootRoundProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what != 0) {
            return;
        }
        if (progressBar.running) {
            // Progress wraps in steps of 10: 350 + 10 = 360, and 360 % 360 = 0.
            progressBar.progress = (progressBar.progress + 10) % 360;
            sendEmptyMessageDelayed(0, 20);
        }
        // Invalidates even when not running, so one message after stop redraws the final state.
        progressBar.invalidate();
    }
}
