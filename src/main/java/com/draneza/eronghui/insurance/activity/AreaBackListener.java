/*
 * Click listener that finishes InsurancesAreaActivity, so the screen beneath it in the back stack
 * shows again.
 */
package com.draneza.eronghui.insurance.activity;

import android.view.View;

class AreaBackListener implements View.OnClickListener {
    final InsurancesAreaActivity activity;

    AreaBackListener(InsurancesAreaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }

}
