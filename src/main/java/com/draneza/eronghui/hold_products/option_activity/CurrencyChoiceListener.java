/*
 * List-dialog click handler for the flat trust screen that writes the chosen entry of methodItems
 * into methodView.
 */
package com.draneza.eronghui.hold_products.option_activity;

import android.content.DialogInterface;

class CurrencyChoiceListener implements DialogInterface.OnClickListener {
    final OptionHoldFlatTrustInfoActivity activity;

    CurrencyChoiceListener(OptionHoldFlatTrustInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which is the index of the tapped row, so methodItems has to be in the same order as the
        // list shown.
        activity.methodView.setText(activity.methodItems[which]);
    }
}
