/*
 * Holds the four TextViews of one option row so that a recycled row can be refilled without
 * looking its views up again.
 */
package com.draneza.eronghui.transaction_record.adapter;

import android.widget.TextView;

class OptionTransactionViewHolder {
    TextView titleText;
    TextView dateText;
    TextView typeText;
    TextView statusText;

    final OptionTransactionAdapter adapter;


    OptionTransactionViewHolder(OptionTransactionAdapter optionTransactionAdapter) {
        adapter = optionTransactionAdapter;
    }
}
