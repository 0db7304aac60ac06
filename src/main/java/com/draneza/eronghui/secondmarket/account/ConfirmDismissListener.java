/*
 * Only closes its dialog. BankCardQueryCallback attaches it to the button of the dialog that shows
 * the server's rtnmsg.
 */
package com.draneza.eronghui.secondmarket.account;

import android.content.DialogInterface;

class ConfirmDismissListener implements android.content.DialogInterface.OnClickListener
{
    final BankCardQueryCallback owner;

    ConfirmDismissListener(BankCardQueryCallback bankcardquerycallback)
    {
        owner = bankcardquerycallback;
    }

    public void onClick(DialogInterface dialoginterface, int i)
    {
        dialoginterface.dismiss();
    }
}
