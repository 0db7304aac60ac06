package com.draneza.eronghui.products.option;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.draneza.eronghui.products.sxb_activity.SxbProductDetailsActivity;

import java.util.Map;

class ForeignItemClickListener implements AdapterView.OnItemClickListener {
    final TwForeignQuoteFragment fragment;

    ForeignItemClickListener(TwForeignQuoteFragment paramBForeignTypeFragment) {
        this.fragment = paramBForeignTypeFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong) {
        if ((paramInt > this.fragment.quoteList.size()) || (paramInt < 1))
            return;
        this.fragment.cacheBean.kLineType = "DK";
        this.fragment.cacheBean.setProductInfo((Map<String, Object>) this.fragment.quoteList.get(paramInt - 1));
        Intent localIntent = new Intent(this.fragment.getActivity(), SxbProductDetailsActivity.class);
        localIntent.putExtra("moneytype", (String) ((Map<String, Object>) this.fragment.quoteList.get(paramInt - 1)).get("ccygrpNm"));
        localIntent.putExtra("whOrgjs", "gjs");
        localIntent.putExtra("from", "list");
        localIntent.putExtra("priceList", this.fragment.quoteList);
        this.fragment.getActivity().startActivity(localIntent);
    }
}
