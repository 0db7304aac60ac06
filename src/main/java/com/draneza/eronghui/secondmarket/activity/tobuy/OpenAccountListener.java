/*
 * Positive-button handler for the stat 11 alert in PurchaseResponseCallBack; it opens
 * SM_SettingAccActivity from the callback's activity.
 */
package com.draneza.eronghui.secondmarket.activity.tobuy;

import android.content.DialogInterface;
import android.content.Intent;

import com.draneza.eronghui.secondmarket.activity.SM_SettingAccActivity;

class OpenAccountListener implements DialogInterface.OnClickListener {
    final PurchaseResponseCallBack owner;

    OpenAccountListener(PurchaseResponseCallBack purchaseResponseCallBack) {
        owner = purchaseResponseCallBack;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // owner.activity serves as the Context for the Intent and starts SM_SettingAccActivity
        // with no extras.
        Intent intent = new Intent(owner.activity, SM_SettingAccActivity.class);
        owner.activity.startActivity(intent);

    }
}
