/*
 * Dialog click handler that opens SxbAddAccountActivity from the product details screen, putting a
 * "from" extra on the intent so the opened screen can tell which screen started it.
 */
package com.draneza.eronghui.products.sxb_activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.draneza.eronghui.transaction_record.bidirectionaltreaure_activity.SxbAddAccountActivity;

class AddAccountDialogListener
    implements android.content.DialogInterface.OnClickListener
{

    public void onClick(DialogInterface dialog, int which)
    {
        // The `which` argument is ignored, so any dialog button given this listener opens the same
        // screen.
        Intent intent = new Intent(activity, SxbAddAccountActivity.class);
        intent.putExtra("from", "SxbProductDetailsActivity");
        activity.startActivity(intent);
    }

    final SxbProductDetailsActivity activity;

    AddAccountDialogListener(SxbProductDetailsActivity activity)
    {
        this.activity = activity;
    }
}
