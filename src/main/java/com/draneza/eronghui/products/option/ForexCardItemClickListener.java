/*
 * Opens WHBProductDetailsActivity for a tapped forex card row. It first stores that row and the
 * "DK" kLineType in the fragment's cacheBean, and unlike the quote listeners it sends no extras.
 */
package com.draneza.eronghui.products.option;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.draneza.eronghui.products.whb_activity.WHBProductDetailsActivity;

class ForexCardItemClickListener implements AdapterView.OnItemClickListener {
    final ForexCardFragment fragment;

    ForexCardItemClickListener(ForexCardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions are one ahead of cardList indexes. With 3 cards only positions 1 to 3 open a
        // row, while 0 and 4 return early.
        if ((position > this.fragment.cardList.size()) || (position < 1))
            return;
        fragment.cacheBean.kLineType = "DK";
        this.fragment.cacheBean.setProductInfo(this.fragment.cardList.get(position - 1));
        Intent intent = new Intent(this.fragment.getActivity(), WHBProductDetailsActivity.class);
        this.fragment.getActivity().startActivity(intent);
    }
}
