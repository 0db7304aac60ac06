/*
 * Item click handler for the trade note list that only clears the list's refreshing and
 * loading-more flags; it opens no screen and ignores the position and view.
 */
package com.draneza.eronghui.secondmarket.activity.saled;

import android.view.View;
import android.widget.AdapterView;

/** 条目点击监听 */
class TradeNoteItemClickListener implements AdapterView.OnItemClickListener {
    final SM_TradeNoteListActivity activity;

    TradeNoteItemClickListener(SM_TradeNoteListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, final View view,
                            int position, long id) {
        activity.listView.isRefreshing = false;
        activity.listView.isLoadingMore = false;
    }
}
