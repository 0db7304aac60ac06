/*
 * Handles the Cancel button of the delete confirmation dialog that CollectItemLongClickListener
 * builds, and only closes that dialog.
 */
package com.draneza.eronghui.secondmarket.activity;

import android.content.DialogInterface;

/**
 * 确认删除（取消按钮）
 */
class CancelDialogListener implements DialogInterface.OnClickListener {

    /**
     * 外层类对象
     */
    final CollectItemLongClickListener longClickListener;

    /**
     * 构造函数
     *
     * @param longClickListener 外层类对象
     */
    CancelDialogListener(CollectItemLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    /**
     * 点击（确认删除）取消按钮后的过程
     *
     * @param dialog 对话框对象
     * @param which Identifier identifying the button clicked.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The collection list and the database are left untouched, so the long-pressed row stays
        // as it was.
        dialog.cancel();
    }

}
