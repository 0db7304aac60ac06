/*
 * Handles the choice of a payment card in a dialog. It accepts only 19-character account numbers
 * and copies the chosen card and its limit into InsuPayActivity.
 */
package com.draneza.eronghui.insurance.activity;

import android.content.DialogInterface;
import android.widget.Toast;

class CardSelectListener implements DialogInterface.OnClickListener {
    final InsuPayActivity activity;
    private final String[] accountInfo;

    CardSelectListener(InsuPayActivity activity, String[] accountInfo) {
        this.activity = activity;
        this.accountInfo = accountInfo;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
        // which indexes both accountInfo and accountList, so both must list the cards in the same
        // order. A 16-character number gets the credit-card toast and leaves cardNoText and
        // limitAmount unchanged.
        if (accountInfo[which].length() != 19) {
            Toast.makeText(activity, "暂不支持信用卡支付", Toast.LENGTH_SHORT)
                    .show();
        } else {
            activity.cardNoText.setText(accountInfo[which]);
            activity.limitAmount = activity.accountList
                    .get(which).get("lmtamt");
        }
    }

}
