/*
 * Forwards MainActivity's online and offline broadcasts to the list screen by posting its
 * refreshWhat code to its handler; both actions send the same message, and any other action is
 * ignored.
 */
package com.draneza.eronghui.pushmessage.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.draneza.eronghui.activity.MainActivity;

public class MsgListMessageReceiver extends BroadcastReceiver {

        final MsgListActivity activity;

        public MsgListMessageReceiver(MsgListActivity activity) {
             this.activity=activity;
        }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (MainActivity.onlineAction.equals(intent.getAction())) {
        	activity.handler.sendEmptyMessage(activity.refreshWhat);
        } else if (MainActivity.offlineAction.equals(intent.getAction())) {
        	activity.handler.sendEmptyMessage(activity.refreshWhat);
        }
    }
}
