/*
 * Closes the dialog and then finishes the product detail activity, so confirming leaves that
 * screen.
 */
package com.draneza.eronghui.products.option_activity;

import android.content.DialogInterface;

class DismissAndFinishListener implements android.content.DialogInterface.OnClickListener {

    DismissAndFinishListener(OptionProDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.activity.finish();
    }

    final OptionProDetailActivity activity;
}
