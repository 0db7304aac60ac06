/*
 * Dialog button handler that closes its dialog by dismissing it. The activity passed to the
 * constructor is stored but onClick does not touch it.
 */
package com.draneza.eronghui.products.option_activity;

import android.content.DialogInterface;

class CloseDialogClickListener implements DialogInterface.OnClickListener {
    final OptionProDetailActivity activity;

    CloseDialogClickListener(OptionProDetailActivity optionProDetailActivity) {
        this.activity = optionProDetailActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
