/*
 * Starts CardListActivity from HoldingsFragment when the dialog button is pressed, passing type
 * bindCard and from salelist. Request code 5 returns the result to that fragment's
 * onActivityResult.
 */
package com.draneza.eronghui.secondmarket.account;

import android.content.DialogInterface;
import android.content.Intent;

import com.draneza.eronghui.personal.CardListActivity;

class BindCardClickListener implements android.content.DialogInterface.OnClickListener
{
    final BankCardQueryCallback owner;

    BindCardClickListener(BankCardQueryCallback bankcardquerycallback)
    {
        owner = bankcardquerycallback;
    }

    public void onClick(DialogInterface dialoginterface, int i)
    {
        Intent intent = new Intent(owner.owner.getActivity(), CardListActivity.class);
        intent.putExtra("type", "bindCard");
        intent.putExtra("from", "salelist");
        owner.owner.startActivityForResult(intent, 5);
    }
}
