/*
 * Caches the eight TextViews of one sale-order row so SaleOrderListAdapter.getView can refill a
 * recycled row without repeated lookups.
 */
package com.draneza.eronghui.secondmarket.adapter;

import android.widget.TextView;

class SaleOrderViewHolder {
    final SaleOrderListAdapter adapter;
    TextView matYieldView;
    TextView productNameView;
    TextView profitRateView;
    TextView remainTermView;
    TextView serialNoView;
    TextView stateView;
    TextView tranCashUnitView;
    TextView tranPriceView;

    SaleOrderViewHolder(SaleOrderListAdapter saleOrderListAdapter) {
        this.adapter = saleOrderListAdapter;
    }
}
