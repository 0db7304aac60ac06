/*
 * Opens the trading-account settings screen from BillCallback's prompt. It uses startActivity, so
 * no result comes back; the account check is repeated only through the reload chain in onResume
 * when the user returns.
 */
package com.draneza.eronghui.secondmarket.account;

import android.content.DialogInterface;
import android.content.Intent;

import com.draneza.eronghui.secondmarket.activity.SM_SettingAccActivity;

class SettingsDialogListener implements DialogInterface.OnClickListener {
    final BillCallback callback;

    SettingsDialogListener(final BillCallback callback) {
        super();
        this.callback = callback;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        final Intent intent = new Intent(this.callback.fragment.getActivity(), SM_SettingAccActivity.class);
        this.callback.fragment.startActivity(intent);
    }
}
