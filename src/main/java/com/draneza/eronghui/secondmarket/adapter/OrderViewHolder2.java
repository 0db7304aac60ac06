package com.draneza.eronghui.secondmarket.adapter;

import android.widget.TextView;

class OrderViewHolder2 {
    final OrderListAdapter2 adapter;
    TextView matYieldView;
    TextView productNameView;
    TextView profitRateView;
    TextView remainTermView;
    TextView serialNoView;
    TextView stateView;
    TextView tranCashUnitView;
    TextView tranPriceView;

    OrderViewHolder2(OrderListAdapter2 orderListAdapter) {
        this.adapter = orderListAdapter;
    }
}
