/*
 * Keeps the product-details favourite checkbox in step with the local collection store. Checking
 * adds the current product under type "5" and unchecking deletes it. The box is then reset from
 * the store. Label changes and toasts happen only while collectReady is set.
 */
package com.draneza.eronghui.products.sxb_activity;

import android.widget.CompoundButton;
import android.widget.Toast;

import com.draneza.eronghui.R;
import com.draneza.eronghui.collect_products.status.CollectionDao;

class ProductCollectCheckListener
    implements android.widget.CompoundButton.OnCheckedChangeListener
{

    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        if(isChecked)
        {
            CollectionDao.addCollection(activity, (String)activity.productInfo.get("ccygrp"), (String)activity.productInfo.get("ccygrpNm"), "5");
            // ProductDetailsItemClickListener clears collectReady before it calls
            // setupCollectCheck, so check changes made during that setup update the store without
            // a toast.
            if(activity.collectReady)
            {
                activity.chkbox_collectProduct.setText(R.string.CancelOptional);
                Toast.makeText(activity, "\u52A0\u5165\u81EA\u9009", Toast.LENGTH_SHORT).show();
            }
        } else
        {
            CollectionDao.deleteByProduct(activity, "Collection.db", (String)activity.productInfo.get("ccygrp"), "5");
            if(activity.collectReady)
            {
                activity.chkbox_collectProduct.setText(R.string.AddOptional);
                Toast.makeText(activity, "\u53D6\u6D88\u81EA\u9009", Toast.LENGTH_SHORT).show();
            }
        }
        // Reads the store again, so the box shows the stored state even if the add or delete did
        // not take.
        activity.chkbox_collectProduct.setChecked(CollectionDao.hasCollection(activity, (String)activity.productInfo.get("ccygrp"), "5"));
    }

    final SxbProductDetailsActivity activity;

    ProductCollectCheckListener(SxbProductDetailsActivity activity)
    {
        this.activity = activity;
    }
}
