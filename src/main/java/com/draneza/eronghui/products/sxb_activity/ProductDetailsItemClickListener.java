/*
 * Handles a pick in the product-switch popup list. It loads the chosen product into the shared
 * cache, closes the popup, refreshes the view, sets the title, and then applies the favourite
 * checkbox again for the new product.
 */
package com.draneza.eronghui.products.sxb_activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

class ProductDetailsItemClickListener
    implements android.widget.AdapterView.OnItemClickListener
{

    public void onItemClick(AdapterView parent, View view, int position, long id)
    {
        // With no "from" extra (null or empty), the position indexes multiQuoteList; otherwise it
        // indexes multiQuoutes. The position must be within the chosen list.
        if(TextUtils.isEmpty(activity.getIntent().getStringExtra("from")))
            activity.bCacheBean.setProductInfo(activity.multiQuoteList.get(position));
        else
            activity.bCacheBean.setProductInfo(activity.multiQuoutes.get(position));
        activity.popup.dismiss();
        activity.refreshableView.refresh();
        activity.collectReady = false;
        activity.productInfo = activity.bCacheBean.getProductInfo();
        activity.title.setText((String)activity.productInfo.get("ccygrpNm"));
        activity.setupCollectCheck();
    }

    final SxbProductDetailsActivity activity;

    ProductDetailsItemClickListener(SxbProductDetailsActivity activity)
    {
        this.activity = activity;
    }
}
