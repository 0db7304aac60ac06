/*
 * Forwards connectivity broadcasts to HomeFragment. When the intent's action equals
 * MainActivity.onlineAction or offlineAction, it posts an empty refreshWhat message to the
 * fragment's refreshHandler, so the refresh itself runs in the fragment's handler.
 */
package com.draneza.eronghui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.draneza.eronghui.activity.MainActivity;

/**
 * 消息广播接收器
 *
 */
public class HomeMessageReceiver extends BroadcastReceiver {
    final HomeFragment owner;

    public HomeMessageReceiver(HomeFragment homeFragment) {
        super();
        owner = homeFragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Both actions trigger the same refresh. A null action or any other action fails both
        // equals checks and is ignored.
        if (MainActivity.onlineAction.equals(intent.getAction())) {
            owner.refreshHandler .sendEmptyMessage(owner.refreshWhat);
        }
        else if (MainActivity.offlineAction.equals(intent.getAction())) {
            owner.refreshHandler .sendEmptyMessage(owner.refreshWhat);
        }
    }
}
