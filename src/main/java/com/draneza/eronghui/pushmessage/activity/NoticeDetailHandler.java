/*
 * Belongs to the thread that built it, which is the activity's main thread. For what 257 from
 * HtmlLoadTask, it puts the rendered Spanned into contentView, and when accessoryName is not "" it
 * also labels the attachment.
 */
package com.draneza.eronghui.pushmessage.activity;

import android.os.Handler;
import android.os.Message;

class NoticeDetailHandler extends Handler {
	
	final NoticeDetailActivity activity;

	NoticeDetailHandler(NoticeDetailActivity noticeDetailActivity) {
		super();
		activity = noticeDetailActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		if(msg.what ==257){
			activity.contentView.setText((CharSequence)msg.obj);
			if(!"".equals(activity.accessoryName)){
				activity.attachmentText.setText("附件："+activity.accessoryName);
			}
		}
	}

}
