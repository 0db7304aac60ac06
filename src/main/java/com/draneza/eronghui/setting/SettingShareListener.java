/*
 * Click handler that opens the share panel of the settings screen's social service, passing false
 * as the panel flag.
 */
package com.draneza.eronghui.setting;

import android.view.View;

class SettingShareListener implements View.OnClickListener{

    final SettingActivity activity;

    SettingShareListener(SettingActivity settingActivity) {
        activity = settingActivity;
    }

    @Override
    public void onClick(View v) {
        activity.socialService.openShare(activity, false);
    }
}
