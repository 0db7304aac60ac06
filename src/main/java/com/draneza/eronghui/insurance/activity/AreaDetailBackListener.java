/*
 * Click listener that finishes InsurancesAreaDetailsActivity when tapped, so the screen beneath it
 * in the back stack shows again.
 */
package com.draneza.eronghui.insurance.activity;

import android.view.View;

class AreaDetailBackListener implements View.OnClickListener {
    final InsurancesAreaDetailsActivity activity;

    AreaDetailBackListener(InsurancesAreaDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }

}
