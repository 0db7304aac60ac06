/*
 * Holds one collection row's views so a recycled row can be rebound without new findViewById
 * calls, together with the adapter that created it.
 */
package com.draneza.eronghui.secondmarket.adapter;

import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

class CollectionViewHolder {
    final MarketCollectionAdapter owner;
    TextView orderId;
    TextView proName;
    TextView yearInterest;
    TextView saleShare;
    TextView salePrice;
    CheckBox checkBox;
    LinearLayout checkContainer;

    CollectionViewHolder(MarketCollectionAdapter collectionAdapter) {
        this.owner = collectionAdapter;
    }
}
