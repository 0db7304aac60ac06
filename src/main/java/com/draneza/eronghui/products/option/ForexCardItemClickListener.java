package com.draneza.eronghui.products.option;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.draneza.eronghui.products.whb_activity.WHBProductDetailsActivity;

import java.util.Map;

class ForexCardItemClickListener implements AdapterView.OnItemClickListener {
    final ForexCardFragment fragment;

    ForexCardItemClickListener(ForexCardFragment paramBForeignFragment) {
        this.fragment = paramBForeignFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong) {
        if ((paramInt > this.fragment.cardList.size()) || (paramInt < 1))
            return;
        fragment.cacheBean.kLineType = "DK";
        this.fragment.cacheBean.setProductInfo((Map<String, Object>) this.fragment.cardList.get(paramInt - 1));
        Intent localIntent = new Intent(this.fragment.getActivity(), WHBProductDetailsActivity.class);
        this.fragment.getActivity().startActivity(localIntent);
    }
}
