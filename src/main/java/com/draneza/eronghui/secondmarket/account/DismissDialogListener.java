/*
 * Dismisses the dialog whose button was pressed and takes no further action. It keeps the
 * RiskCheckCallback passed in.
 */
package com.draneza.eronghui.secondmarket.account;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener
{
    final RiskCheckCallback owner;

    DismissDialogListener(RiskCheckCallback owner)
    {
        this.owner = owner;
    }

    public void onClick(DialogInterface dialoginterface, int i)
    {
        dialoginterface.dismiss();
    }
}
