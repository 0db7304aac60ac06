/*
 * Installed by AppBean as the default uncaught-exception handler when crash handling is enabled.
 * It opens the loading screen, finishes every tracked activity, then kills the process.
 */
package com.draneza.eronghui;

class CrashHandler implements Thread.UncaughtExceptionHandler {
    final AppBean appBean;

    CrashHandler(AppBean appBean) {
        this.appBean = appBean;
    }

    public void uncaughtException(Thread thread, Throwable ex) {
        this.appBean.startActivity(this.appBean.loadingIntent);
        this.appBean.finishAllActivities();
        this.appBean.killApp();
    }
}
