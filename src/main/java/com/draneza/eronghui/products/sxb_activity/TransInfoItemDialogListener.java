/*
 * Applies an order-type choice: it shows the picked label, stores its index and refreshes the form
 * for that type.
 */
package com.draneza.eronghui.products.sxb_activity;

import android.content.DialogInterface;

class TransInfoItemDialogListener
    implements android.content.DialogInterface.OnClickListener
{

    public void onClick(DialogInterface dialog, int which)
    {
        // `which` indexes the current orderTypeOptions, whose length TransInfoTypeDialogListener
        // sets for each close mode.
        activity.orderTypeText.setText(activity.orderTypeOptions[which]);
        activity.orderTypeIndex = which;
        activity.refreshViewByOrderType(which);
    }

    final SxbTransInfoActivity activity;

    TransInfoItemDialogListener(SxbTransInfoActivity activity)
    {
        this.activity = activity;
    }
}
