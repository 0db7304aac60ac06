/*
 * Caches the nine TextViews of one holdings row so that HoldingListAdapter.getView can refill a
 * recycled row without looking its children up again.
 */
package com.draneza.eronghui.secondmarket.adapter;

import android.widget.TextView;

class HoldingViewHolder {
    final HoldingListAdapter adapter;
    TextView availableCountView;
    TextView endDateView;
    TextView holdCountView;
    TextView nameView;
    TextView partialSaleView;
    TextView sellBalanceView;
    TextView soldBalanceView;
    TextView yieldDecimalView;
    TextView yieldIntView;

    HoldingViewHolder(HoldingListAdapter holdingListAdapter) {
        this.adapter = holdingListAdapter;
    }
}
