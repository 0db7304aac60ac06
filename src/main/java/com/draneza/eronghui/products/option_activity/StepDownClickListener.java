/*
 * Button handler that lowers the activity's price by one 0.05 step through adjustPrice.
 * StepUpClickListener passes +0.05 to the same method.
 */
package com.draneza.eronghui.products.option_activity;

import android.view.View;

class StepDownClickListener implements View.OnClickListener {
    final OptionProDetailActivity activity;

    StepDownClickListener(OptionProDetailActivity optionProDetailActivity) {
        this.activity = optionProDetailActivity;
    }

    @Override
    public void onClick(View v) {
        this.activity.adjustPrice(-0.05d);
    }
}
