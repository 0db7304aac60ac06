/*
 * Caches a quote row's pair name and change text, plus the split integer and two-digit parts of
 * the buy and sell prices.
 */
package com.draneza.eronghui.products.adapter;

import android.widget.TextView;

class QuoteHolder {
    TextView coinPairText;
    TextView changeText;

    TextView buyIntegerText;
    TextView sellIntegerText;

    TextView buyDecimalText;
    TextView sellDecimalText;

    final QuoteAdapter adapter;

    QuoteHolder(QuoteAdapter adapter) {
        this.adapter = adapter;
    }
}
