/*
 * Carries one push message between GoPushCli, its Listener and broadcasts; it is Serializable so
 * it can go into intent extras. GoPushCli.toMessage fills every field except isRead.
 */
package com.draneza.gopushlibrary.bean;

import java.io.Serializable;

/**
 * 推送消息
 * mid: 消息id，毫秒时间戳*10000+4位序号；msg: 消息内容，本身是JSON {"msg":"<正文>"}；
 * mtype: 0个人消息，其他为公共消息；isRead: "0"未读，"1"已读；userId: 接收用户
 */
public class PushMessage implements Serializable {

	private static final long serialVersionUID = 1L;

	public long mid;
	public String msg;
	public int mtype;
	public String isRead;
	public String userId;

	public PushMessage() {
	}
}
