/*
 * Runs the resend-code countdown in SxbContractCheckActivity from the messages that
 * ContractCheckCountdownThread posts to timerHandler. Message 1 lowers countdownSeconds and shows
 * "N秒后重新获取" in post_font color. Message 2 restores "重新获取" in main_color, re-enables getCodeLayout
 * and resets the counter.
 */
package com.draneza.eronghui.transaction_record.bidirectionaltreaure_activity;

import android.os.Handler;
import android.os.Message;

import com.draneza.eronghui.R;

class ContractCheckCountdownHandler extends Handler {
    final SxbContractCheckActivity activity;

    ContractCheckCountdownHandler(SxbContractCheckActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // The decrement happens only here, so the thread's next check of countdownSeconds
                // sees this value.
                this.activity.countdownSeconds--;
                this.activity.getCodeText.setText("" + this.activity.countdownSeconds + "秒后重新获取");
                this.activity.getCodeText.setTextColor(this.activity.getResources().getColor(R.color.post_font));
                break;
            case 2:
                this.activity.getCodeText.setText("重新获取");
                this.activity.getCodeText.setTextColor(this.activity.getResources().getColor(R.color.main_color));
                this.activity.getCodeLayout.setEnabled(true);
                // Resetting to 59 lets the next countdown count down from 59 again.
                this.activity.countdownSeconds = 59;
        }
    }
}
