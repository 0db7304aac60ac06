/*
 * Dismisses the dialog, then finishes the activity that hosts the RiskCheckCallback's fragment, so
 * pressing the button leaves that screen.
 */
package com.draneza.eronghui.secondmarket.account;

import android.content.DialogInterface;

class DismissDialogAndFinishListener implements DialogInterface.OnClickListener
{
    final RiskCheckCallback owner;

    DismissDialogAndFinishListener(RiskCheckCallback owner)
    {
        this.owner = owner;
    }

    public void onClick(DialogInterface dialoginterface, int i)
    {
        dialoginterface.dismiss();
        owner.fragment.getActivity().finish();
    }
}
