/*
 * List-dialog click handler for the flat trust screen that puts the chosen entry of typeItems into
 * typeView.
 */
package com.draneza.eronghui.hold_products.option_activity;

import android.content.DialogInterface;

class OptionTypeChoiceListener implements DialogInterface.OnClickListener {
    final OptionHoldFlatTrustInfoActivity activity;

    OptionTypeChoiceListener(OptionHoldFlatTrustInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which is the index of the tapped row, so typeItems has to follow the order of the list
        // shown.
        activity.typeView.setText(activity.typeItems[which]);
    }
}
