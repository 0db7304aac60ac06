/*
 * Holds the four TextViews of one exchange row so that a recycled row can be refilled without
 * looking its views up again.
 */
package com.draneza.eronghui.transaction_record.adapter;

import android.widget.TextView;

class ForexTransactionViewHolder {
    TextView nameText;
    TextView dateText;
    TextView amountText;
    TextView statusText;

    final ForexTransactionAdapter adapter;

    ForexTransactionViewHolder(ForexTransactionAdapter forexTransactionAdapter){
        adapter = forexTransactionAdapter;
    }
}
