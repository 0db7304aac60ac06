/*
 * Turns htmlContent into styled text with HtmlImageGetter and SpanStyleTagHandler, then sends it
 * with code 0x101, the one code DialyDetailHandler handles.
 */
package com.draneza.eronghui.infomation;

import android.os.Message;
import android.text.Html;
import android.text.Spanned;

import com.draneza.eronghui.pushmessage.SpanStyleTagHandler;
import com.draneza.eronghui.pushmessage.util.HtmlImageGetter;

// Parses the HTML off the UI thread and hands the result to the activity's handler
class HtmlParseRunnable implements Runnable {
	final HuiDialyDetailActivity activity;
	Message message;

	HtmlParseRunnable(HuiDialyDetailActivity activity) {
		this.activity = activity;
		message = Message.obtain();
	}

	@Override
	public void run() {
		// htmlContent is read here when the thread runs, not in the constructor, so it must be set
		// before the thread starts.
		Spanned content = Html.fromHtml(activity.htmlContent, new HtmlImageGetter(activity), new SpanStyleTagHandler());
		message.what = 0x101;
		message.obj = content;
		activity.messageHandler.sendMessage(message);
	}
	
}
