/*
 * Turns repeat messages from LongPressRepeater into long-click callbacks on the thread that owns
 * this handler. arg1 picks the button from ivList, and that button's id selects onZoomIn,
 * onZoomOut, onLeft or onRight.
 */
package com.selmedor.view;

import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

class LongPressHandler extends Handler {

    /**
     * Held weakly so that queued messages do not keep a discarded menu alive; once the reference
     * is cleared, messages do nothing.
     */
    private WeakReference<ChartsMenuView> menuRef;

    LongPressHandler(ChartsMenuView menu) {
        menuRef = new WeakReference<ChartsMenuView>(menu);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        ChartsMenuView menu = menuRef.get();
        if (menu != null) {
            // arg1 must be between 0 and 3, an index into the four-button ivList.
            ImageView iv = menu.ivList.get(msg.arg1);
            if (menu.onOptionLongClickListener != null && iv != null) {
                switch (iv.getId()) {
                    case (10000): {
                        menu.onOptionLongClickListener.onZoomIn(iv);
                        break;
                    }
                    case (10001): {
                        menu.onOptionLongClickListener.onZoomOut(iv);
                        break;
                    }
                    case (10002): {
                        menu.onOptionLongClickListener.onLeft(iv);
                        break;
                    }
                    case (10003): {
                        menu.onOptionLongClickListener.onRight(iv);
                        break;
                    }

                    default:
                        break;
                }
            }
        }
    }
}
