/*
 * Dialog button handler that dismisses the dialog and then finishes the OptionProLdbDetailActivity
 * that showed it.
 */
package com.draneza.eronghui.products.option_activity;

import android.content.DialogInterface;

class DismissAndFinishClickListener implements DialogInterface.OnClickListener {
    final OptionProLdbDetailActivity activity;

    DismissAndFinishClickListener(OptionProLdbDetailActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }
}
