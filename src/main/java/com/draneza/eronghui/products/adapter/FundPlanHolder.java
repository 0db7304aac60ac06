/*
 * Caches the TextViews of a plan row: the name, state, amount, date and cycle values, plus the
 * three captions that redemption mode rewrites.
 */
package com.draneza.eronghui.products.adapter;

import android.widget.TextView;

class FundPlanHolder {
    TextView nameText;
    TextView stateText;

    TextView planLabel;
    TextView cycleLabel;
    TextView dateLabel;

    TextView cycleText;
    TextView dayText;
    TextView amountText;
    TextView dateText;
    final FundPlanAdapter adapter;

    FundPlanHolder(FundPlanAdapter adapter) {
        this.adapter = adapter;
    }
}
