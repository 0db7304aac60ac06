/*
 * Handler that applies PersonalFragment's avatar and account updates by message code.
 * REFRESH_MESSAGE shows and saves the shared defaultAvatar, or calls requestAvatar when none is
 * loaded. 500 calls refreshUserInfo(false), 666 reruns onResume, and 400 chains an avatar refresh,
 * requestAccount and onResume.
 */
package com.draneza.eronghui.fragment;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.IOException;

class PhotoHandler extends Handler {
    final PersonalFragment fragment;

    PhotoHandler(PersonalFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case PersonalFragment.REFRESH_MESSAGE:
                if (PersonalFragment.defaultAvatar == null) {
                    fragment.requestAvatar();
                } else {
                    fragment.avatarView.setImageBitmap(PersonalFragment.defaultAvatar);
                    // The bitmap is already on screen at this point, so a failed save is only
                    // logged.
                    try {
                        fragment.saveAvatar(PersonalFragment.defaultAvatar);
                        Log.i("saf", "\u5934\u50CF\u4FDD\u5B58\u6210\u529F");
                    } catch (IOException ioexception) {
                        ioexception.printStackTrace();
                        Log.i("saf", "\u5934\u50CF\u4FDD\u5B58\u5931\u8D25");
                    }
                }
                break;
            case 500:
                fragment.refreshUserInfo(false);
                break;
            case 666:
                fragment.onResume();
                break;
            case 400:{
                // Queues REFRESH_MESSAGE on fragment.handler instead of handling the avatar here.
                fragment.handler.sendEmptyMessage(PersonalFragment.REFRESH_MESSAGE);// 加载头像
                fragment.requestAccount();
                fragment.onResume();
            }
            break;
        }
    }

}
