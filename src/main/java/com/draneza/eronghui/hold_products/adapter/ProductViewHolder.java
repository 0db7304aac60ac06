package com.draneza.eronghui.hold_products.adapter;

import android.widget.TextView;

/**
 * Holds the three text views of one product row so a recycled row needs no view lookups.
 */
class ProductViewHolder {
    TextView nameView;
    TextView availableView;
    TextView holdCountView;
    final ProductAdapter adapter;

    ProductViewHolder(ProductAdapter adapter) {
        this.adapter = adapter;
    }
}
