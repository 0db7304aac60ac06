package com.draneza.eronghui.hold_products.adapter;

import android.widget.TextView;

/**
 * Holds the four text views of one option row so a recycled row needs no view lookups.
 */
class OptionViewHolder {
    TextView pairView;
    TextView typeView;
    TextView strikeRateView;
    TextView expiryView;
    final OptionAdapter adapter;

    OptionViewHolder(OptionAdapter adapter) {
        this.adapter = adapter;
    }
}
