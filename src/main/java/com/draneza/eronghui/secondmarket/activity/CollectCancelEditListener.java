/*
 * Leaves edit mode on the collections screen by undoing what CollectEditListener does: it hides
 * the cancel button and the bottom toolbar, shows the edit button, and then calls exitEditMode.
 * Hiding the cancel button also makes CollectItemClickListener open details again on a tap.
 */
package com.draneza.eronghui.secondmarket.activity;

import android.view.View;

/**
 * “取消”按钮（标题栏右侧）事件：取消编辑
 */
class CollectCancelEditListener implements View.OnClickListener {

    /**
     * 外层类对象
     */
    final SM_CollectActivity activity;

    /**
     * 构造函数
     *
     * @param activity 外层类对象
     */
    CollectCancelEditListener(SM_CollectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // 将取消编辑按钮隐藏
        activity.cancelEditTextView.setVisibility(View.GONE);
        // 显示“编辑”按钮
        activity.editTextView.setVisibility(View.VISIBLE);
        // 隐藏底部的工具条
        activity.bottomBar.setVisibility(View.GONE);
        // 退出编辑模式
        activity.exitEditMode();
    }

}
