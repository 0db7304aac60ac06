/*
 * Handles a pick in the card-number dialog by switching the Sxb fragment to the chosen account's
 * cards.
 */
package com.draneza.eronghui.transaction_record.records;

import android.content.DialogInterface;
import android.util.Log;

import java.util.List;

class CardSelectDialogListener implements DialogInterface.OnClickListener {
    final SxbAccountRecordFragment fragment;
    private final String[] cardNos;

    CardSelectDialogListener(SxbAccountRecordFragment sxbaccountrecordfragment, String[] as) {
        fragment = sxbaccountrecordfragment;
        cardNos = as;
        
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The 'which' argument contains the index position
        // of the selected item
        dialog.dismiss();
        // Only entries exactly 19 characters long switch cards; any other entry just closes the
        // dialog. The index also works for accountList because cardNos is built in the same order.
        if (cardNos[which].length() == 19) {
        	Log.i("saf", "---------点击后---------->"+fragment.accountList.toString());
            fragment.cardNoText.setText(cardNos[which]);
            fragment.cardList = (List) fragment.accountList.get(which).get("cardList");
            fragment.showCards(fragment.cardList);
            fragment.selectedIndex = which;
        }
        
    }

}
