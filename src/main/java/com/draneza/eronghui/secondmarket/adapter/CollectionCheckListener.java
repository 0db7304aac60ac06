/*
 * Keeps one row's checkbox state in step with the MarketCollectionAdapter's selectedPositions,
 * then checks or unchecks the adapter's select-all box to match.
 */
package com.draneza.eronghui.secondmarket.adapter;

import android.util.Log;
import android.widget.CompoundButton;

import java.util.Arrays;

class CollectionCheckListener implements CompoundButton.OnCheckedChangeListener {
    private final int position;
    final MarketCollectionAdapter adapter;

    CollectionCheckListener(MarketCollectionAdapter collectionAdapter, int position) {
        this.adapter = collectionAdapter;
        this.position = position;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        if (isChecked) {
            // The contains check keeps each position in the list at most once.
            if (!adapter.selectedPositions.contains(position)) {

                Log.e("ListAdapter", "setOnCheckedChangeListener 显示true--------" + position);

                adapter.selectedPositions.add(position);
                Log.i("saf", (Arrays.toString(adapter.selectedPositions.toArray())));
            }
        } else {
            // Comparing an Integer element with the int position unboxes it, so the match is by
            // value and not by identity.
            for (int i = 0; i < adapter.selectedPositions.size(); i++) {
                if (adapter.selectedPositions.get(i) == position) {
                    Log.e("ListAdapter", "setOnCheckedChangeListener 显示false--------" + position);
                    adapter.selectedPositions.remove(i);
                    Log.i("saf", (Arrays.toString(adapter.selectedPositions.toArray())));
                }
            }
        }


        // Select-all is checked only when every row is selected. For example, 3 of 3 selected
        // checks it, and 2 of 3 unchecks it.
        if (adapter.selectedPositions.size() == adapter.collections.size()) {
            adapter.selectAllBox.setChecked(true);
        } else {
            adapter.selectAllBox.setChecked(false);
        }

    }
}
