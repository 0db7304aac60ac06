/*
 * Enters edit mode on the collections screen: it hides the edit button, shows the cancel button
 * and the bottom toolbar, and then calls enterEditMode. CollectItemClickListener treats a visible
 * cancel button as edit mode, so showing it is what turns row taps into selection toggles.
 */
package com.draneza.eronghui.secondmarket.activity;

import android.view.View;

/**
 * “编辑”按钮（标题栏右侧）事件：点击进入编辑模式
 */
class CollectEditListener implements View.OnClickListener {

    /**
     * 外层类对象
     */
    final SM_CollectActivity activity;

    /**
     * 构造函数
     *
     * @param activity 外层类对象
     */
    CollectEditListener(SM_CollectActivity activity) {
        this.activity = activity;
    }

    /**
     * 点击“编辑”按钮后的处理过程
     *
     * @param v View对象
     */
    @Override
    public void onClick(View v) {
        // 隐藏“编辑”按钮
        activity.editTextView.setVisibility(View.GONE);
        // 显示“取消”按钮
        activity.cancelEditTextView.setVisibility(View.VISIBLE);
        // 显示底部的工具条
        activity.bottomBar.setVisibility(View.VISIBLE);
        // 进入“编辑”界面
        activity.enterEditMode();
    }

}
