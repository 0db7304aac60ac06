/*
 * Background loop for one long press: while the button at menu.position stays pressed, it sends
 * that index to menu.handler and then sleeps intervalTime / 5 ms, which is 200 ms with the default
 * of 1000.
 */
package com.selmedor.view;

import android.os.Message;
import android.os.SystemClock;

class LongPressRepeater implements Runnable {
    final ChartsMenuView menu;

    LongPressRepeater(ChartsMenuView menu) {
        this.menu = menu;
    }

    @Override
    public void run() {
        while (menu.ivList.get(menu.position).isPressed()) {
            Message msg = new Message();
            msg.what = 0;
            msg.arg1 = menu.position;
            menu.handler.sendMessage(msg);
            SystemClock.sleep(menu.intervalTime / 5);
        }
    }
}
