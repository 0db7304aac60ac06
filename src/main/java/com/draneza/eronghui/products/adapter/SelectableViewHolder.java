/*
 * Keeps a selectable row's label and the container whose background marks selection, so recycled
 * rows skip findViewById.
 */
package com.draneza.eronghui.products.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

class SelectableViewHolder {
    TextView label;

    LinearLayout container;

    final SelectableListAdapter adapter;

    SelectableViewHolder(SelectableListAdapter adapter) {
        this.adapter = adapter;
    }
}
