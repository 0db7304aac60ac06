/*
 * Applies countdown messages to the get-code button of FundOpenAccountInfoActivity, on the thread
 * whose looper the handler was created on. Message 1 lowers the shared counter and shows the
 * seconds left in gray. Message 2 re-enables the button in red and resets the counter. Message 400
 * asks the activity to bind its account data.
 */
package com.draneza.eronghui.personal.fund_account;

import android.os.Handler;
import android.os.Message;

import com.draneza.eronghui.R;

/**
 * Handler of countdown
 */
class CountdownHandler extends Handler {
    
    final FundOpenAccountInfoActivity activity;
    
    CountdownHandler(FundOpenAccountInfoActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 400:
                activity.bindAccountData();
                break;
            
            case 1:                             //开始计数
                // The counter is lowered only here, and CountdownThread only reads it; for example
                // 59 becomes 58 and the label shows "58秒后重新获取".
                activity.countdownSeconds--;
                activity.getCodeText.setText(activity.countdownSeconds + "秒后重新获取");
                activity.getCodeText.setTextColor(activity.getResources().getColor(R.color.light_gray));
                break;
            case 2:                             //停止计数
                activity.getCodeText.setText("重新获取");
                activity.getCodeText.setTextColor(activity.getResources().getColor(R.color.red));
                activity.getCodeLayout.setEnabled(true);
                // The reset to 59 readies the next countdown, because CountdownThread sends 2 only
                // after the counter has reached 0.
                activity.countdownSeconds = 59;
                break;
        }
    }
    
}
