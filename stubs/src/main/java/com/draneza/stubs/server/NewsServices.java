// Stands in for the bank's servers: the news (资讯) services and the story pages they point to.
package com.draneza.stubs.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * news entries: {ID, HT headline, CT "yyyy-MM-dd'T'HH:mm:ss-00:00", body (HTML)}.
 */
class NewsServices {
	static final String STORY_DIR = "/rd/story/";

	static void addTo(BankServer server) {
		server.on("retrieveHeadlines_rd.do", NewsServices::headlines);
		server.on("retrieveStory_rd.do", NewsServices::story);
		server.on("story_*.html", NewsServices::page);
	}

	/** {pageNo, maxCount} -> hlList[{ID, HT, CT}], newest first, and rcdcnt (all headlines). */
	static BankReply headlines(BankRequest req, BankState st) {
		int page = Math.max(1, req.intParam("pageNo", 1));
		int size = Math.max(1, req.intParam("maxCount", 20));
		List<JSONObject> sorted = new ArrayList<JSONObject>(st.news);
		sorted.sort((a, b) -> b.getString("CT").compareTo(a.getString("CT")));
		JSONArray list = new JSONArray();
		for (int i = (page - 1) * size; i < Math.min(sorted.size(), page * size); i++) {
			JSONObject n = sorted.get(i);
			JSONObject row = new JSONObject(true);
			row.put("ID", n.getString("ID"));
			row.put("HT", n.getString("HT"));
			row.put("CT", n.getString("CT"));
			list.add(row);
		}
		JSONObject reply = new JSONObject(true);
		reply.put("rcdcnt", String.valueOf(sorted.size()));
		reply.put("hlList", list);
		return BankReply.json(reply);
	}

	/** {ID} -> {ID, HT, RT release time, TE path of the story page under FM}. */
	static BankReply story(BankRequest req, BankState st) {
		JSONObject n = find(st, req.param("ID"));
		if (n == null) {
			return BankReply.error("RD0001", "资讯不存在");
		}
		JSONObject reply = new JSONObject(true);
		reply.put("ID", n.getString("ID"));
		reply.put("HT", n.getString("HT"));
		reply.put("RT", n.getString("CT"));
		reply.put("TE", STORY_DIR + "story_" + n.getString("ID") + ".html");
		return BankReply.json(reply);
	}

	/** The story page itself (GET FM + TE). */
	static BankReply page(BankRequest req, BankState st) {
		String id = req.tail.substring("story_".length(), req.tail.length() - ".html".length());
		JSONObject n = find(st, id);
		if (n == null) {
			return new BankReply(404, BankReply.HTML_TYPE, "<html><body>404</body></html>".getBytes());
		}
		return BankReply.text(BankReply.HTML_TYPE, "<html><head><meta charset=\"utf-8\"><title>"
				+ n.getString("HT") + "</title></head><body><h1>" + n.getString("HT") + "</h1><p>"
				+ n.getString("CT").substring(0, 10) + "</p>" + n.getString("body") + "</body></html>");
	}

	private static JSONObject find(BankState st, String id) {
		for (JSONObject n : st.news) {
			if (n.getString("ID").equals(id)) {
				return n;
			}
		}
		return null;
	}
}
