/*
 * Click listener that finishes InsurancesActivity, so the screen beneath it in the back stack
 * shows again.
 */
package com.draneza.eronghui.insurance.activity;

import android.view.View;

class InsurancesBackListener implements View.OnClickListener {
    final InsurancesActivity activity;

    InsurancesBackListener(InsurancesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }

}
