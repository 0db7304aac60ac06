/*
 * Handles a pick from the card-number dialog. Any number whose length is not 19 is turned away
 * with a toast. Otherwise the number and that entry's "lmtamt" value go to the activity.
 */
package com.draneza.eronghui.personal.sxb_account;

import android.content.DialogInterface;

/**
 * 选择卡号监听器
 */
class CardChoiceListener implements DialogInterface.OnClickListener {
    final SxbManyFunctionActivity activity;
    private final String[] cardNumbers;

    CardChoiceListener(SxbManyFunctionActivity activity, String[] ss) {
        this.activity = activity;
        this.cardNumbers = ss;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (this.cardNumbers[which].length() != 19) {
            activity.showToast("暂不支持信用卡");
            return;
        }
        activity.newAccountText.setText(this.cardNumbers[which]);
        // The same index is used on filteredAccounts, so that list must be in the same order as
        // the card-number array.
        activity.newLimitAmount = activity.filteredAccounts.get(which).get("lmtamt");
    }
}
