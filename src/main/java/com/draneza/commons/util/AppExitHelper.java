/*
 * Implements press-back-twice-to-exit. The first call sets the shared exitPending flag, shows a
 * hint and schedules ExitResetTask to clear the flag after 2000 ms. A second call within that
 * window finishes the activity and ends the process.
 */
package com.draneza.commons.util;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import java.util.Timer;

public class AppExitHelper {
    public static Boolean exitPending = false;

    public static void handleBackPress(Context context) {
        if (exitPending == false) {
            exitPending = true;
            Toast.makeText(context, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            new Timer().schedule(new ExitResetTask(), 2000);
        } else {
            ((Activity) context).finish();
            System.exit(0);
        }
    }
}
