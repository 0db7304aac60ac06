/*
 * Dismisses the dialog whose button was pressed and does nothing else. It keeps the
 * RiskCheckCallback passed in.
 */
package com.draneza.eronghui.secondmarket.account;

import android.content.DialogInterface;

class CloseDialogListener implements DialogInterface.OnClickListener
{
    final RiskCheckCallback owner;

    CloseDialogListener(RiskCheckCallback owner)
    {
        this.owner = owner;
    }

    public void onClick(DialogInterface dialoginterface, int i)
    {
        dialoginterface.dismiss();
    }
}
