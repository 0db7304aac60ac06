/*
 * OK button of the delete confirmation. It removes the collection at the captured position from
 * "Collection.db" and then reloads the whole list into SM_CollectActivity.collections. Finally it
 * either switches the screen to its empty state or gives the new list to the adapter.
 */
package com.draneza.eronghui.secondmarket.activity;

import android.content.DialogInterface;
import android.view.View;

import com.draneza.eronghui.secondmarket.util.MarketUtils;

/**
 * 确认删除（确定按钮）
 */
class DeleteCollectionListener implements DialogInterface.OnClickListener {

    /**
     * 外层类对象
     */
    final CollectItemLongClickListener longClickListener;

    /**
     * 被选中对象的索引号
     */
    private final int position;

    /**
     * 构造函数
     *
     * @param longClickListener 外层类对象
     * @param position     被选中对象的索引号
     */
    DeleteCollectionListener(CollectItemLongClickListener longClickListener, int position) {
        this.longClickListener = longClickListener;
        // The position is the row index at the time of the long press, and it is used to pick the
        // collection that gets removed.
        this.position = position;
    }

    /**
     * 点击（确认删除）确定按钮后的过程
     *
     * @param dialog 对话框对象
     * @param which Identifier identifying the button clicked.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // 从收藏数据库删除选中项
        MarketUtils.removeCollection(longClickListener.collectActivity, "Collection.db",
                longClickListener.collectActivity.collections.get(position));
        // 重新查询数据库
        longClickListener.collectActivity.collections = MarketUtils
                .loadAllCollections(
                        longClickListener.collectActivity,
                        "Collection.db");
        // A null reload and an empty reload are both treated as empty: the edit button and the
        // list are hidden, and the empty layout with its hint is shown in place of the edit hint.
        if (longClickListener.collectActivity.collections == null || longClickListener.collectActivity.collections.size() == 0) {
            longClickListener.collectActivity.editTextView.setVisibility(View.GONE);

            longClickListener.collectActivity.listView.setVisibility(View.GONE);
            longClickListener.collectActivity.emptyLayout.setVisibility(View.VISIBLE);
            longClickListener.collectActivity.emptyHintView.setVisibility(View.VISIBLE);
            longClickListener.collectActivity.editHintView.setVisibility(View.GONE);
        } else {
            // The adapter is refreshed only on this path; on the empty path it keeps its old data,
            // but the list is hidden.
            longClickListener.collectActivity.adapter.setCollections(
                    longClickListener.collectActivity.collections);
        }
    }

}
