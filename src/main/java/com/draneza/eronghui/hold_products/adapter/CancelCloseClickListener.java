/*
 * Negative button of the close-position dialog built by SpotForwardAdapter; it only dismisses the
 * dialog and leaves the position open.
 */
package com.draneza.eronghui.hold_products.adapter;

import android.content.DialogInterface;

class CancelCloseClickListener implements DialogInterface.OnClickListener {
    final SpotForwardAdapter adapter;

    CancelCloseClickListener(SpotForwardAdapter adapter) {
        this.adapter = adapter;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
