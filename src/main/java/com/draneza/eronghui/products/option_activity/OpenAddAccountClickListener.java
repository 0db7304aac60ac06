/*
 * Dialog button handler that launches the option add-account screen from the detail activity. It
 * uses startActivityForResult with request code 0, the same call the other add-account dialog
 * handler makes.
 */
package com.draneza.eronghui.products.option_activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.draneza.eronghui.personal.option_account.OptionAddAccountActivity;

class OpenAddAccountClickListener implements DialogInterface.OnClickListener {
    final OptionProDetailActivity activity;

    OpenAddAccountClickListener(OptionProDetailActivity optionProDetailActivity) {
        this.activity = optionProDetailActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        this.activity.startActivityForResult(new Intent(this.activity, OptionAddAccountActivity.class), 0);
    }
}
