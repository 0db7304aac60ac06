/*
 * Dialog button handler used from LoadCardCallback. It dismisses the dialog first and then
 * finishes the activity held by that callback, so the user leaves the screen after acknowledging.
 */
package com.draneza.eronghui.secondmarket.activity;

import android.content.DialogInterface;

/**
 * 对话框按钮事件：关闭对话框并结束界面
 */
class FinishOnDismissListener implements DialogInterface.OnClickListener {

    /**
     * 外层类对象
     */
    final LoadCardCallback callback;

    /**
     * 构造函数
     *
     * @param callback   外层类对象
     */
    FinishOnDismissListener(LoadCardCallback callback) {
        this.callback = callback;
    }


    /**
     * 对话框确定按钮事件
     */
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        callback.activity.finish();
    }

}
