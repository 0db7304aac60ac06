/*
 * Groups a list of PushMessage under one type string; it is Serializable so a whole group can
 * travel in one broadcast.
 */
package com.draneza.gopushlibrary.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 一类离线消息(type为消息类型)，用于在广播中传递离线消息
 */
public class PushMessageMap implements Serializable {

	private static final long serialVersionUID = 1L;

	public String type;
	public ArrayList<PushMessage> pushMessages;
}
