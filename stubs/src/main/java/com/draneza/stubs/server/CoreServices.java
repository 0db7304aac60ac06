// Stands in for the bank's servers: the start path and personal-tab services (app update, card
// list, accounts, avatar, product search, gateway oauth token, feedback).
package com.draneza.stubs.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Arrays;
import java.util.List;
import java.util.UUID;

class CoreServices {

	static void addTo(BankServer server) {
		server.on("getAppUpdate.php", CoreServices::appUpdate);
		server.on("cardlistQuery", PersonalServices.signedIn(CoreServices::cardList));
		server.on("accountQuery", PersonalServices.signedIn(CoreServices::accounts));
		server.on("getavatar", CoreServices::avatar);
		server.on("proQuery", CoreServices::searchProducts);
		server.on("token", CoreServices::oauthToken);
		server.on("feedback", CoreServices::feedback);
	}

	/**
	 * {clientkey, appversion, type} -> {version, need_update, appurl, new_function}; the release is
	 * offered (appurl, notes) only when it is newer than appversion. Errors as UpdateUtils reads
	 * them: "3" bad parameters, "2" unknown app.
	 */
	static BankReply appUpdate(BankRequest req, BankState st) {
		String clientkey = req.param("clientkey");
		String current = req.param("appversion");
		if (clientkey == null || current == null || req.param("type") == null) {
			return BankReply.error("3", "参数错误");
		}
		JSONObject latest = st.appUpdate;
		if (!clientkey.equals(latest.getString("clientkey"))) {
			return BankReply.error("2", "系统中查不到这个版本的应用");
		}
		JSONObject reply = new JSONObject(true);
		boolean newer = compareVersions(latest.getString("version"), current) > 0;
		reply.put("version", latest.getString("version"));
		reply.put("need_update", newer ? latest.getString("need_update") : "0");
		reply.put("appurl", newer ? latest.getString("appurl") : "");
		reply.put("new_function", newer ? latest.getString("new_function") : "");
		return BankReply.json(reply);
	}

	/** Compares dotted versions part by part as numbers ("1.10" > "1.9"). */
	static int compareVersions(String a, String b) {
		String[] x = a.split("\\.");
		String[] y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int d = Integer.compare(part(x, i), part(y, i));
			if (d != 0) {
				return d;
			}
		}
		return 0;
	}

	private static int part(String[] parts, int i) {
		try {
			return i < parts.length ? Integer.parseInt(parts[i].replaceAll("\\D", "")) : 0;
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** {userid} -> the user's info fields, rcdcnt (a numeric string) and saplist (the cards). */
	static BankReply cardList(BankRequest req, BankState st, JSONObject user) {
		JSONObject reply = new JSONObject(true);
		reply.putAll(BankState.info(user));
		JSONArray cards = user.getJSONArray("cards");
		if (cards == null) {
			cards = new JSONArray();
		}
		reply.put("rcdcnt", String.valueOf(cards.size()));
		reply.put("saplist", cards);
		return BankReply.json(reply);
	}

	/**
	 * -> lcAccount, jjAccount, gjsAccount (isOpen "0" open, "1" not, with the not-open code the
	 * personal screen reads) and optionAccount when the user has one.
	 */
	static BankReply accounts(BankRequest req, BankState st, JSONObject user) {
		JSONObject held = user.getJSONObject("accounts");
		if (held == null) {
			held = new JSONObject(true);
		}
		JSONObject reply = new JSONObject(true);
		reply.put("lcAccount", account(held, "lcAccount", "3800015", "未开通理财账户"));
		reply.put("jjAccount", account(held, "jjAccount", "3800039", "未开通基金账户"));
		reply.put("gjsAccount", account(held, "gjsAccount", "3800040", "未开通贵金属账户"));
		if (held.containsKey("optionAccount")) {
			reply.put("optionAccount", held.getJSONObject("optionAccount"));
		}
		return BankReply.json(reply);
	}

	private static JSONObject account(JSONObject held, String name, String code, String msg) {
		JSONObject acc = held.getJSONObject(name);
		if (acc != null && "0".equals(acc.getString("isOpen"))) {
			return acc;
		}
		JSONObject closed = new JSONObject(true);
		closed.put("isOpen", "1");
		closed.put("msgcde", code);
		closed.put("rtnmsg", msg);
		return closed;
	}

	/** {size, usrid} -> {uri} of the user's picture on this server; no uri when none is set. */
	static BankReply avatar(BankRequest req, BankState st) {
		JSONObject user = st.findUser(req.param("usrid"));
		if (user == null) {
			return BankReply.error("USR001", "用户不存在");
		}
		JSONObject reply = new JSONObject(true);
		if (user.getString("avatar") != null) {
			String size = req.param("size") == null ? "middle" : req.param("size");
			reply.put("uri", "{base}/ucs/avatar/" + user.getString("userid") + "_" + size + ".png");
		}
		return BankReply.json(reply);
	}

	/**
	 * {queryCode, queryType "1&2&..."} -> list[{proid, proname, protype}] of products whose type is
	 * asked for and whose code or name holds queryCode (any, when it is empty), and rcdcnt.
	 */
	static BankReply searchProducts(BankRequest req, BankState st) {
		String code = req.param("queryCode") == null ? "" : req.param("queryCode").trim().toLowerCase();
		List<String> types = Arrays.asList((req.param("queryType") == null ? "" : req.param("queryType")).split("&"));
		JSONArray list = new JSONArray();
		for (JSONObject p : st.products) {
			String id = p.getString("proid");
			String name = p.getString("proname");
			if (types.contains(p.getString("protype"))
					&& (id.toLowerCase().contains(code) || name.toLowerCase().contains(code))) {
				list.add(PersonalServices.pick(p, "proid", "proname", "protype"));
			}
		}
		JSONObject reply = new JSONObject(true);
		reply.put("rcdcnt", String.valueOf(list.size()));
		reply.put("list", list);
		return BankReply.json(reply);
	}

	/**
	 * GET ?user_id&client_id=374&grant_type=implicit&acton=<app token> -> a fresh access_token and
	 * refresh_token for the exchange pages, kept in the user's oauth entry.
	 */
	static BankReply oauthToken(BankRequest req, BankState st) {
		if (!"374".equals(req.param("client_id"))) {
			return BankReply.error("invalid_client", "客户端未授权");
		}
		if (!"implicit".equals(req.param("grant_type"))) {
			return BankReply.error("unsupported_grant_type", "不支持的授权方式");
		}
		JSONObject user = st.findUser(req.param("user_id"));
		if (user == null || req.param("acton") == null || !req.param("acton").equals(user.getString("token"))) {
			return BankReply.error("invalid_grant", "登录信息已过期，请重新登录");
		}
		JSONObject oauth = new JSONObject(true);
		oauth.put("access_token", UUID.randomUUID().toString().replace("-", ""));
		oauth.put("refresh_token", UUID.randomUUID().toString().replace("-", ""));
		user.put("oauth", oauth);
		JSONObject reply = new JSONObject(true);
		reply.putAll(oauth);
		reply.put("token_type", "bearer");
		reply.put("expires_in", "7200");
		reply.put("user_id", user.getString("userid"));
		return BankReply.json(reply);
	}

	/**
	 * {userid, content, mobile, applicationId} -> {feedbackId}; the feedback is kept in the seed's
	 * "feedback" list as {feedbackId, userid ("" when not logged in), content, mobile,
	 * applicationId}. A signed-in sender must be the header's user; content is 1..240 characters,
	 * mobile empty or 11 digits.
	 */
	static BankReply feedback(BankRequest req, BankState st) {
		String userid = "";
		if (req.header("userid") != null) {
			JSONObject user = st.caller(req);
			if (user == null) {
				return BankReply.expired();
			}
			userid = user.getString("userid");
		}
		String content = req.param("content") == null ? "" : req.param("content").trim();
		if (content.isEmpty()) {
			return BankReply.error("FB0001", "请输入您的意见或建议");
		}
		if (content.length() > 240) {
			return BankReply.error("FB0002", "意见内容不能超过240个字");
		}
		String mobile = req.param("mobile") == null ? "" : req.param("mobile").trim();
		if (!mobile.isEmpty() && !mobile.matches("1\\d{10}")) {
			return BankReply.error("FB0003", "联系电话格式不正确");
		}
		JSONArray box = st.seed.getJSONArray("feedback");
		JSONObject entry = new JSONObject(true);
		entry.put("feedbackId", "FB" + String.format("%06d", box.size() + 1));
		entry.put("userid", userid);
		entry.put("content", content);
		entry.put("mobile", mobile);
		entry.put("applicationId", req.param("applicationId") == null ? "" : req.param("applicationId"));
		box.add(entry);
		JSONObject reply = new JSONObject(true);
		reply.put("feedbackId", entry.getString("feedbackId"));
		return BankReply.json(reply);
	}
}
