/*
 * Holds the name and introduction TextViews of a fund-type row for reuse through the view tag.
 */
package com.draneza.eronghui.products.adapter;

import android.widget.TextView;

class FundTypeHolder {
    TextView nameText;
    TextView introText;
    final FundTypeAdapter adapter;

    FundTypeHolder(FundTypeAdapter adapter) {
        this.adapter = adapter;
    }
}
