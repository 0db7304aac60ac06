/*
 * Dialog button handler that finishes OptionProDetailActivity without first dismissing the dialog
 * itself.
 */
package com.draneza.eronghui.products.option_activity;

import android.content.DialogInterface;

class FinishClickListener implements DialogInterface.OnClickListener {
    final OptionProDetailActivity activity;

    FinishClickListener(OptionProDetailActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
