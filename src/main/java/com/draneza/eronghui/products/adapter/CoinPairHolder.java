/*
 * Caches the label TextView of a coin-pair row so it can be reused through the view tag.
 */
package com.draneza.eronghui.products.adapter;

import android.widget.TextView;

class CoinPairHolder {
    TextView label;
    final CoinPairAdapter adapter;

    CoinPairHolder(CoinPairAdapter adapter) {
        this.adapter = adapter;
    }
}
