// Stands in for the bank's servers: the data the in-process bank server holds, seeded from
// bankserver/seed.json.
package com.draneza.stubs.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Everything is kept as fastjson objects holding strings, as the app reads them.
 * users: userid -> {userid, token, info{cusname, idno, idtype, cusid, mobileno, email, ...},
 * cards[{accno, alias, lmtamt, probank, ifncal, time}], accounts{lcAccount, jjAccount, gjsAccount,
 * optionAccount}, avatar (colour "#rrggbb"), oauth{access_token, refresh_token}}.
 * Tests may read and change any of it; the server locks this object while it answers.
 */
public class BankState {
	public static final String SEED = "/bankserver/seed.json";

	public final Map<String, JSONObject> users = new LinkedHashMap<String, JSONObject>();
	public final List<JSONObject> products = new ArrayList<JSONObject>();
	public final List<JSONObject> news = new ArrayList<JSONObject>();
	public final List<JSONObject> notices = new ArrayList<JSONObject>();
	public final JSONObject appUpdate;
	/** The whole seed as read; each area keeps its own data under its own top-level key. */
	public final JSONObject seed;

	public BankState(JSONObject seed) {
		this.seed = seed;
		for (JSONObject user : objects(seed.getJSONArray("users"))) {
			users.put(user.getString("userid"), user);
		}
		products.addAll(objects(seed.getJSONArray("products")));
		news.addAll(objects(seed.getJSONArray("news")));
		notices.addAll(objects(seed.getJSONArray("notices")));
		JSONObject update = seed.getJSONObject("appUpdate");
		appUpdate = update == null ? new JSONObject(true) : update;
	}

	/** A fresh state from the seed file on the class path. */
	public static BankState seeded() {
		try (InputStream in = BankState.class.getResourceAsStream(SEED)) {
			if (in == null) {
				throw new IllegalStateException("missing " + SEED);
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			in.transferTo(out);
			return new BankState(JSON.parseObject(out.toString(StandardCharsets.UTF_8), Feature.OrderedField));
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Puts a newer (or older) release on offer; forced sets need_update "1". */
	public synchronized void setLatestVersion(String version, boolean forced, String newFunction) {
		appUpdate.put("version", version);
		appUpdate.put("need_update", forced ? "1" : "0");
		appUpdate.put("new_function", newFunction);
	}

	/** The user with this userid, or the one owning a card with this number (the app sends both). */
	public JSONObject findUser(String id) {
		if (id == null) {
			return null;
		}
		JSONObject user = users.get(id);
		if (user != null) {
			return user;
		}
		for (JSONObject u : users.values()) {
			for (JSONObject card : objects(u.getJSONArray("cards"))) {
				if (id.equals(card.getString("accno"))) {
					return u;
				}
			}
		}
		return null;
	}

	/** The user holding this identity document number, or null. */
	public JSONObject findUserByIdNo(String idNo) {
		for (JSONObject u : users.values()) {
			if (idNo != null && idNo.equals(info(u).getString("idno"))) {
				return u;
			}
		}
		return null;
	}

	/**
	 * The signed-in user of a request: header or body userid (a userid or a card number), else the
	 * body's idNo. Header acton, when sent, must be the user's token. Null when nobody matches.
	 */
	public JSONObject caller(BankRequest req) {
		String id = req.header("userid");
		if (id == null) {
			id = req.param("userid");
		}
		JSONObject user = id != null ? findUser(id) : findUserByIdNo(req.param("idNo"));
		if (user == null) {
			return null;
		}
		String acton = req.header("acton");
		if (acton != null && !acton.equals(user.getString("token"))) {
			return null;
		}
		return user;
	}

	static JSONObject info(JSONObject user) {
		JSONObject info = user.getJSONObject("info");
		if (info == null) {
			info = new JSONObject(true);
			user.put("info", info);
		}
		return info;
	}

	static List<JSONObject> objects(JSONArray array) {
		List<JSONObject> list = new ArrayList<JSONObject>();
		if (array != null) {
			for (int i = 0; i < array.size(); i++) {
				list.add(array.getJSONObject(i));
			}
		}
		return list;
	}
}
