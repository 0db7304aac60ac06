/*
 * Routes messages for the settings screen. Code 100 closes the screen; if the cached user info is
 * gone, it first hides the logout button and releases the shared default avatar. Code 666 reloads
 * the screen's data, then simulates a tap on the password row.
 */
package com.draneza.eronghui.setting;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.draneza.eronghui.fragment.PersonalFragment;

class SettingHandler extends Handler {

    final SettingActivity activity;

    SettingHandler(SettingActivity settingActivity) {
        activity = settingActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 100:
                if (activity.bCacheBean.getUserInfo() == null) {
                    activity.logoutButton.setVisibility(View.GONE);
                    // The null check stops a repeated logout message from recycling a bitmap that
                    // was already released; clearing the static field makes the next check skip
                    // it.
                    if (PersonalFragment.defaultAvatar != null) {
                        PersonalFragment.defaultAvatar.recycle();
                        PersonalFragment.defaultAvatar = null;
                    }
                }
                activity.finish();
                break;
            case 666:
                activity.initData();
                activity.passwordLayout.performClick();
                break;
            default:
                break;
        }
    }
}
