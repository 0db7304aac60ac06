// Stands in for the bank's servers: an answer of the in-process bank server.
package com.draneza.stubs.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * A reply: status, content type and body. Text bodies may hold "{base}", which the server turns
 * into its own address (http://127.0.0.1:port) when it writes them.
 */
public class BankReply {
	public static final String JSON_TYPE = "application/json;charset=UTF-8";
	public static final String HTML_TYPE = "text/html;charset=UTF-8";

	final int status;
	final String type;
	final byte[] body;

	BankReply(int status, String type, byte[] body) {
		this.status = status;
		this.type = type;
		this.body = body;
	}

	/** A JSON answer; the app reads every value as a string, so callers put strings. */
	public static BankReply json(Object map) {
		return text(JSON_TYPE, JSON.toJSONString(map));
	}

	/** An error as the app reads it (ApiRequestHelper): msgcde and rtnmsg, both present. */
	public static BankReply error(String msgcde, String rtnmsg) {
		JSONObject map = new JSONObject(true);
		map.put("msgcde", msgcde);
		map.put("rtnmsg", rtnmsg);
		return json(map);
	}

	/** The answer for a missing or wrong user/token: the app logs out on it. */
	public static BankReply expired() {
		return error("invalid_token", "登录信息已过期，请重新登录");
	}

	public static BankReply text(String type, String text) {
		return new BankReply(200, type, text.getBytes(StandardCharsets.UTF_8));
	}

	public static BankReply bytes(String type, byte[] data) {
		return new BankReply(200, type, data);
	}

	boolean isText() {
		return type.startsWith("application/json") || type.startsWith("text/");
	}
}
