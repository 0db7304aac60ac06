/*
 * Click handler that closes the product details popup, checking isShowing first so a tap while the
 * popup is hidden does nothing.
 */
package com.draneza.eronghui.products.sxb_activity;

import android.view.View;

class ProductDetailsPopupCloseListener
    implements android.view.View.OnClickListener
{

    public void onClick(View view)
    {
        if(activity.popup.isShowing())
            activity.popup.dismiss();
    }

    final SxbProductDetailsActivity activity;

    ProductDetailsPopupCloseListener(SxbProductDetailsActivity activity)
    {
        this.activity = activity;
    }
}
