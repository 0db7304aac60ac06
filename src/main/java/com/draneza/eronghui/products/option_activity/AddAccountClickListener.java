/*
 * Dialog button handler that opens OptionAddAccountActivity from OptionProDetailActivity for a
 * result, so the outcome comes back to that activity's onActivityResult with request code 0.
 */
package com.draneza.eronghui.products.option_activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.draneza.eronghui.personal.option_account.OptionAddAccountActivity;

class AddAccountClickListener implements DialogInterface.OnClickListener {
    final OptionProDetailActivity activity;

    AddAccountClickListener(OptionProDetailActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(this.activity, OptionAddAccountActivity.class);
        activity.startActivityForResult(intent, 0);
    }
}
