/*
 * Dialog button handler for the flat trust screen whose click runs no code of its own; anything
 * else happens only through the dialog.
 */
package com.draneza.eronghui.hold_products.option_activity;

import android.content.DialogInterface;

class EmptyClickListener implements DialogInterface.OnClickListener {
    final OptionHoldFlatTrustInfoActivity activity;

    EmptyClickListener(OptionHoldFlatTrustInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
