/*
 * Turns the activity's htmlContent into a Spanned on the thread that runs it, using
 * HtmlImageGetter for images and SpanStyleTagHandler for tags. It then sends the result through
 * the activity's contentHandler with what 257, the value NoticeDetailHandler matches. htmlContent
 * must already be set when run starts, and callBackSuccess sets it before starting the thread.
 */
package com.draneza.eronghui.pushmessage.activity;

import android.os.Message;
import android.text.Html;
import android.text.Spanned;

import com.draneza.eronghui.pushmessage.SpanStyleTagHandler;
import com.draneza.eronghui.pushmessage.util.HtmlImageGetter;

/**
 * @Description: 异步加载Html富文本内容
 * 
 */
class HtmlLoadTask implements Runnable {
	Message message;
	final NoticeDetailActivity activity;
	HtmlLoadTask(NoticeDetailActivity noticeDetailActivity) {
		activity = noticeDetailActivity;
		message = Message.obtain();
	}

	@Override
	public void run() {
		//读取Html文本,ImageGetter负责加载网络图片,TagHandler负责处理自定效果
		Spanned spanned = Html.fromHtml(activity.htmlContent, new HtmlImageGetter(activity), new SpanStyleTagHandler());
		//设置message的标识
		message.what = 257;
		//设置message传递的对象
		message.obj = spanned;
		//发送通知
		activity.contentHandler.sendMessage(message);
	}

}
