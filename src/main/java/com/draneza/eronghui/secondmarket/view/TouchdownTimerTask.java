/*
 * On the Timer's background thread, calls the list's onTouchDown and then logs its
 * firstVisibleItem.
 */
package com.draneza.eronghui.secondmarket.view;

import android.util.Log;

import java.util.TimerTask;

class TouchdownTimerTask extends TimerTask {

    final CustomerListView listView;


    TouchdownTimerTask(CustomerListView listView) {
        this.listView = listView;
    }

    @Override
    public void run() {
        listView.onTouchDown();
        Log.i("spin", "开始执行touchdown=============");
        Log.i("spin", "===firstVisibleItem==========" + listView.firstVisibleItem);
    }
}
