/*
 * Dialog button handler that only dismisses the dialog; onClick does not use the held
 * OptionProDetailActivity.
 */
package com.draneza.eronghui.products.option_activity;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
    final OptionProDetailActivity activity;

    DismissClickListener(OptionProDetailActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
