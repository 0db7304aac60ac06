package com.draneza.eronghui.products.option;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.draneza.eronghui.products.sxb_activity.SxbProductDetailsActivity;

class DomesticItemClickListener implements AdapterView.OnItemClickListener {
    final TwDomesticQuoteFragment fragment;

    DomesticItemClickListener(TwDomesticQuoteFragment paramBDomesticRateFragment) {
        this.fragment = paramBDomesticRateFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> paramAdapterView, View paramView,
                            int paramInt, long paramLong) {
        if ((paramInt > this.fragment.quoteList.size()) || (paramInt < 1))
            return;
        this.fragment.cacheBean.kLineType = "DK";
        this.fragment.cacheBean.setProductInfo(this.fragment.quoteList.get(paramInt - 1));
        Intent localIntent = new Intent(this.fragment.getActivity(), SxbProductDetailsActivity.class);
        localIntent.putExtra("whOrgjs", "wh");
        localIntent.putExtra("from", "list");
        localIntent.putExtra("priceList", this.fragment.quoteList);
        this.fragment.getActivity().startActivity(localIntent);
    }
}
