/*
 * Dialog button handler that dismisses the dialog it is attached to. The stored activity reference
 * is kept but is not read by onClick.
 */
package com.draneza.eronghui.products.option_activity;

import android.content.DialogInterface;

class CancelDialogClickListener implements DialogInterface.OnClickListener {
    final OptionProDetailActivity activity;

    CancelDialogClickListener(OptionProDetailActivity optionProDetailActivity) {
        this.activity = optionProDetailActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
