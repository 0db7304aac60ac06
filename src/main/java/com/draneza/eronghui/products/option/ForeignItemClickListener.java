/*
 * Opens the product detail screen for a tapped row of the foreign quote list. It stores that row
 * and the "DK" kLineType in the fragment's cacheBean, then sends the row's currency group, a "gjs"
 * flag and the full quote list as extras.
 */
package com.draneza.eronghui.products.option;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.draneza.eronghui.products.sxb_activity.SxbProductDetailsActivity;

class ForeignItemClickListener implements AdapterView.OnItemClickListener {
    final TwForeignQuoteFragment fragment;

    ForeignItemClickListener(TwForeignQuoteFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions are offset by one from quoteList, so only 1 to size are accepted. With 4
        // quotes, positions 0 and 5 do nothing, and position 1 opens index 0.
        if ((position > this.fragment.quoteList.size()) || (position < 1))
            return;
        this.fragment.cacheBean.kLineType = "DK";
        this.fragment.cacheBean.setProductInfo(this.fragment.quoteList.get(position - 1));
        Intent intent = new Intent(this.fragment.getActivity(), SxbProductDetailsActivity.class);
        // The row's ccygrpNm value is cast to String. A non-String value there throws
        // ClassCastException before the activity starts.
        intent.putExtra("moneytype", (String) this.fragment.quoteList.get(position - 1).get("ccygrpNm"));
        intent.putExtra("whOrgjs", "gjs");
        intent.putExtra("from", "list");
        intent.putExtra("priceList", this.fragment.quoteList);
        this.fragment.getActivity().startActivity(intent);
    }
}
