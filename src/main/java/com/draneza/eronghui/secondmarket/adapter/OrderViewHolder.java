/*
 * Holds one order row's views so recycled rows can be rebound without new lookups, together with
 * the adapter that created it.
 */
package com.draneza.eronghui.secondmarket.adapter;

import android.widget.TextView;

class OrderViewHolder {
    final OrderListAdapter owner;
    TextView serialNo;
    TextView proName;
    TextView matYield;
    TextView tranCashUnit;
    TextView tranPrice;
    TextView pickTime;
    TextView stateView;

    OrderViewHolder(OrderListAdapter orderListAdapter) {
        this.owner = orderListAdapter;
    }
}
