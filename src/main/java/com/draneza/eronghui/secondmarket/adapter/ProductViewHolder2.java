package com.draneza.eronghui.secondmarket.adapter;

import android.widget.TextView;

class ProductViewHolder2 {
    final ProductListAdapter2 adapter;
    TextView availableCountView;
    TextView endDateView;
    TextView holdCountView;
    TextView nameView;
    TextView partialSaleView;
    TextView sellBalanceView;
    TextView soldBalanceView;
    TextView yieldDecimalView;
    TextView yieldIntView;

    ProductViewHolder2(ProductListAdapter2 productListAdapter) {
        this.adapter = productListAdapter;
    }
}
