/*
 * Routes the loading screen to its next screen on the handler's thread. Message 0 opens
 * GuideActivity, message 1 opens MainActivity with a slide transition, and any other code is
 * ignored. Both routes finish the loading screen so Back does not return to it.
 */
package com.draneza.eronghui.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import com.draneza.eronghui.R;

class LoadingHandler extends Handler {
	final LoadingActivity activity;

	LoadingHandler(LoadingActivity activity) {
		this.activity = activity;
	}

	@Override
    public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			Intent intent = new Intent(activity, GuideActivity.class);
			activity.startActivity(intent);
			activity.finish();

			break;
		case 1:
			Intent newsIntent = new Intent(activity, MainActivity.class);
			activity.startActivity(newsIntent);

			// Build.VERSION.SDK is a string, so it is parsed before being compared with ECLAIR.
			if (Integer.valueOf(Build.VERSION.SDK).intValue() > Build.VERSION_CODES.ECLAIR) {
				activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			}

			activity.finish();
			break;
		default:
			break;
		}
    }
}
