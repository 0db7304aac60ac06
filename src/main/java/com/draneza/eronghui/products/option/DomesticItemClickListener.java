/*
 * Opens the product detail screen for a tapped row of the domestic quote list. It first stores the
 * chosen row in the fragment's cacheBean, then passes the whole quote list along as an extra.
 */
package com.draneza.eronghui.products.option;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.draneza.eronghui.products.sxb_activity.SxbProductDetailsActivity;

class DomesticItemClickListener implements AdapterView.OnItemClickListener {
    final TwDomesticQuoteFragment fragment;

    DomesticItemClickListener(TwDomesticQuoteFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
        // Positions run one ahead of quoteList indexes, so only 1 to size pass. With 5 quotes,
        // positions 0 and 6 return early, and position 3 opens index 2.
        if ((position > this.fragment.quoteList.size()) || (position < 1))
            return;
        this.fragment.cacheBean.kLineType = "DK";
        this.fragment.cacheBean.setProductInfo(this.fragment.quoteList.get(position - 1));
        Intent intent = new Intent(this.fragment.getActivity(), SxbProductDetailsActivity.class);
        // Unlike the foreign listener, this sends "wh" as whOrgjs and adds no moneytype extra.
        intent.putExtra("whOrgjs", "wh");
        intent.putExtra("from", "list");
        intent.putExtra("priceList", this.fragment.quoteList);
        this.fragment.getActivity().startActivity(intent);
    }
}
