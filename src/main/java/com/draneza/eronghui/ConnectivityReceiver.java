/*
 * Receives connectivity broadcasts and stores whether a network is available in AppBean's
 * init-required flag. The previous value of that flag serves as the last known availability. A
 * change from unavailable to available, while a user id is cached, restarts push for that user.
 */
package com.draneza.eronghui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.draneza.commons.util.NetworkUtil;

/**
 * 网络变化监听：记录当前网络状态，网络恢复时重新启动推送
 */
class ConnectivityReceiver extends BroadcastReceiver {

    final AppBean appBean;

    ConnectivityReceiver(AppBean appBean) {
        super();
        this.appBean = appBean;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The flag must be read before the set below; that earlier value is what detects the
        // change from unavailable to available.
        boolean wasAvailable = appBean.isInitRequired();
        boolean available = NetworkUtil.isNetworkAvailable(context);
        appBean.setInitRequired(available);
        // 网络由断开变为可用，已登录用户重新连接推送
        if (available && !wasAvailable && appBean.getCacheBean() != null
                && appBean.getCacheBean().getUserId() != null) {
            AppBean.startPush(appBean.getCacheBean().getUserId());
        }
    }
}
