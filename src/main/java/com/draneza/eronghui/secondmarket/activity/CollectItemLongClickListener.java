/*
 * A long press on a collection row opens a confirmation dialog. Its OK button is a
 * DeleteCollectionListener, which receives this listener and the pressed position and removes that
 * collection. Its Cancel button is a CancelDialogListener, which only closes the dialog.
 */
package com.draneza.eronghui.secondmarket.activity;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

/**
 * 长按对象事件：删除选中项目
 */
class CollectItemLongClickListener implements AdapterView.OnItemLongClickListener {

    /**
     * 外层类对象
     */
    final SM_CollectActivity collectActivity;

    /**
     * 构造函数
     *
     * @param collectActivity 外层类对象
     */
    CollectItemLongClickListener(SM_CollectActivity collectActivity) {
        this.collectActivity = collectActivity;
    }

    /**
     * 长按一个对象后的处理过程
     *
     * @param parent   父组件
     * @param view     被点中的对象
     * @param position 被点中的对象位置
     * @param id       被点中的对象编号
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        AlertDialog.Builder builder = new AlertDialog.Builder(collectActivity);
        builder.setTitle("提示");
        builder.setMessage("确认要删除这条收藏吗？");
        // The position is captured when the dialog is built, so the delete acts on the row that
        // was long-pressed.
        builder.setPositiveButton("确定", new DeleteCollectionListener(this, position));
        builder.setNegativeButton("取消", new CancelDialogListener(this));
        builder.show();
        // Returning true consumes the long press, so the ordinary item click does not also fire
        // for this touch.
        return true;
    }

}
