/*
 * Holds the four TextViews of one product row so that a recycled row can be refilled without
 * looking its views up again.
 */
package com.draneza.eronghui.transaction_record.adapter;

import android.widget.TextView;

class ProductTransactionViewHolder {
    TextView nameText;
    TextView dateText;
    TextView amountText;
    TextView statusText;

    final ProductTransactionAdapter adapter;


    ProductTransactionViewHolder(ProductTransactionAdapter productTransactionAdapter){
        adapter = productTransactionAdapter;
    }
}
