/*
 * Item click handler for the sold-order list. It stores the tapped order as the shared selection,
 * resets the list's refresh and load-more flags, and opens the order detail screen with that
 * order's serailNo.
 */
package com.draneza.eronghui.secondmarket.activity.saled;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.draneza.eronghui.secondmarket.util.MarketUtils;

/**
 * 跳转到二级市场产品列表的明细
 */
class ProItemClickListener implements AdapterView.OnItemClickListener {
    final SM_SaledProListActivity activity;

    ProItemClickListener(SM_SaledProListActivity activity) {
        this.activity = activity;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Positions are offset by one, so position 1 selects orderList entry 0.
        activity.bCacheBean.selectedOrder = activity.orderList.get(position - 1);
        activity.listView.isRefreshing = false;
        activity.listView.isLoadingMore = false;
        // Adds the list activity to the shared MarketUtils.activities list before the detail
        // screen starts.
        MarketUtils.activities.add(activity);
        Intent intent = new Intent(activity, SM_SaledOrderProDetActivity.class);
        intent.putExtra("serailNo", activity.bCacheBean.selectedOrder.get("serailNo"));
        activity.startActivity(intent);
    }
}
