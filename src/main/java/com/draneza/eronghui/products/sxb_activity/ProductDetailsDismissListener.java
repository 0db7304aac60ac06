/*
 * Dialog click handler for the product details screen that just dismisses the dialog; the activity
 * reference is stored but never read.
 */
package com.draneza.eronghui.products.sxb_activity;

import android.content.DialogInterface;

class ProductDetailsDismissListener
    implements android.content.DialogInterface.OnClickListener
{

    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }

    final SxbProductDetailsActivity activity;

    ProductDetailsDismissListener(SxbProductDetailsActivity activity)
    {
        this.activity = activity;
    }
}
