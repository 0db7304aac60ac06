/*
 * Receives the Spanned body parsed by HtmlParseRunnable and shows it in the detail activity,
 * adding an attachment label when an attachment name is set.
 */
package com.draneza.eronghui.infomation;

import android.os.Handler;
import android.os.Message;

class DialyDetailHandler extends Handler {
	final HuiDialyDetailActivity activity;

	DialyDetailHandler(HuiDialyDetailActivity activity) {
		this.activity = activity;
	}
	@Override
	public void handleMessage(Message message) {
		if (message.what == 0x101) {
			activity.contentView.setText((CharSequence) message.obj);
			if(!"".equals(activity.accessoryName)) {
				activity.attachmentView.setText("附件：" + activity.accessoryName);
			}
		}
	}
}
