/*
 * Holds the three TextViews of one account row so that a recycled row can be refilled without
 * looking its views up again.
 */
package com.draneza.eronghui.transaction_record.adapter;

import android.widget.TextView;

class AccountTransactionViewHolder {
    TextView cardText;
    TextView accountText;
    TextView currencyText;

    final AccountTransactionAdapter adapter;


    AccountTransactionViewHolder(AccountTransactionAdapter accountTransactionAdapter) {
        adapter = accountTransactionAdapter;
    }
}
