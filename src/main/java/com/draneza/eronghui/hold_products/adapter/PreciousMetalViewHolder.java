package com.draneza.eronghui.hold_products.adapter;

import android.widget.TextView;

/**
 * Holds the name, amount and unit text views of one metal row so recycled rows skip lookups.
 */
class PreciousMetalViewHolder {
    TextView nameView;
    TextView amountView;
    TextView unitView;
    final PreciousMetalAdapter adapter;

    PreciousMetalViewHolder(PreciousMetalAdapter adapter) {
        this.adapter = adapter;
    }
}
