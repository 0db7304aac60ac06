/*
 * Click handler that opens the share panel of SettingWebViewActivity's socialService for that
 * activity.
 */
package com.draneza.eronghui.web_view;

import android.view.View;

class ShareClickListener implements android.view.View.OnClickListener {
    final SettingWebViewActivity activity;

    ShareClickListener(SettingWebViewActivity settingwebviewactivity) {
        activity = settingwebviewactivity;
    }

    @Override
    public void onClick(View view) {
        activity.socialService.openShare(activity, false);
    }
}
