/*
 * Refreshes its MarketCollectionAdapter when a message with what 0 arrives and ignores all other
 * codes. It is created in the adapter's constructor without a Looper, so it runs on that thread's
 * looper.
 */
package com.draneza.eronghui.secondmarket.adapter;

import android.os.Handler;
import android.os.Message;

class CollectionRefreshHandler extends Handler {
    final MarketCollectionAdapter collectionAdapter;

    CollectionRefreshHandler(MarketCollectionAdapter mCollectionAdapter) {
        this.collectionAdapter = mCollectionAdapter;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0) {
            collectionAdapter.notifyDataSetChanged();
        }

    }

}
