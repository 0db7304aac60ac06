/*
 * Holds the three text views of one fund row so a recycled row needs no view lookups.
 */
package com.draneza.eronghui.hold_products.adapter;

import android.widget.TextView;

class HoldFundViewHolder {
    TextView nameView;
    TextView totalView;
    TextView availableView;
    final HoldFundAdapter adapter;

    HoldFundViewHolder(HoldFundAdapter adapter) {
        this.adapter = adapter;
    }
}
