/*
 * Applies a choice from the refund-account dialog to the QuitInsuCardActivity that opened the
 * dialog.
 */
package com.draneza.eronghui.myinsurance.holdinsu_activity;

import android.content.DialogInterface;
import android.widget.Toast;

class AccountPickListener implements DialogInterface.OnClickListener {
    final QuitInsuCardActivity activity;
    private final String[] accountNos;

    AccountPickListener(QuitInsuCardActivity activity, String[] accountNos) {
        this.activity = activity;
        this.accountNos = accountNos;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // Only 19-character numbers are accepted. Any other length shows a toast refusing refunds
        // to a credit card and keeps the previous selection.
        if (accountNos[which].length() != 19) {
            Toast.makeText(activity, "不能退款到信用卡", Toast.LENGTH_SHORT).show();
        } else {
            activity.accountNoText.setText(accountNos[which]);
            activity.limitAmount = activity.accountList.get(which).get("lmtamt");
        }
    }
}
