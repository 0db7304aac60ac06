package com.draneza.eronghui.hold_products.adapter;

import android.widget.Button;
import android.widget.TextView;

/**
 * Holds the six text views and the close button of one position row; the adapter re-tags and
 * re-wires the button on each bind.
 */
class SpotForwardViewHolder {
    TextView pairView;
    TextView directionView;
    TextView rateView;
    TextView marketRateView;
    TextView amountView;
    TextView profitLossView;
    Button closeButton;
    final SpotForwardAdapter adapter;

    SpotForwardViewHolder(SpotForwardAdapter adapter) {
        this.adapter = adapter;
    }
}
