/*
 * Caches the nine views of a record row, including the status icon and the three captions that
 * redemption mode rewrites, so recycled rows skip findViewById.
 */
package com.draneza.eronghui.products.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class FundRecordHolder {
    TextView cycleLabel;
    TextView dayText;
    TextView amountText;
    TextView dateText;
    TextView statusText;
    TextView dateLabel;
    TextView cycleNameLabel;
    TextView cycleValueText;
    ImageView statusIcon;

    final FundRecordAdapter adapter;

    FundRecordHolder(FundRecordAdapter adapter) {
        this.adapter = adapter;
    }
}
