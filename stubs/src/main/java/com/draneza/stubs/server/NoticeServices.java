// Stands in for the bank's servers: the system notice (公告) services.
package com.draneza.stubs.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * notices: {id, applicationId, name, publishedDate "yyyy-MM-dd HH:mm:ss", content (HTML),
 * imageUrl, accessoryUrl, accessoryName}.
 */
class NoticeServices {

	static void addTo(BankServer server) {
		server.on("systemNoticeList", NoticeServices::list);
		server.on("systemNoticeDetail", NoticeServices::detail);
	}

	/**
	 * {pageno, pagesize, applicationId} -> list[{id, name, publishedDate}], newest first, and
	 * rcdcnt; msgcde "23E004" when the application has no notices at all.
	 */
	static BankReply list(BankRequest req, BankState st) {
		List<JSONObject> mine = new ArrayList<JSONObject>();
		for (JSONObject n : st.notices) {
			if (n.getString("applicationId").equals(req.param("applicationId"))) {
				mine.add(n);
			}
		}
		if (mine.isEmpty()) {
			return BankReply.error("23E004", "暂无公告");
		}
		mine.sort((a, b) -> b.getString("publishedDate").compareTo(a.getString("publishedDate")));
		int page = Math.max(1, req.intParam("pageno", 1));
		int size = Math.max(1, req.intParam("pagesize", 20));
		JSONArray list = new JSONArray();
		for (int i = (page - 1) * size; i < Math.min(mine.size(), page * size); i++) {
			JSONObject row = new JSONObject(true);
			row.put("id", mine.get(i).getString("id"));
			row.put("name", mine.get(i).getString("name"));
			row.put("publishedDate", mine.get(i).getString("publishedDate"));
			list.add(row);
		}
		JSONObject reply = new JSONObject(true);
		reply.put("rcdcnt", String.valueOf(mine.size()));
		reply.put("list", list);
		return BankReply.json(reply);
	}

	/** {id, applicationId} -> info{id, name, publishedDate, content, imageUrl, accessory...}; {} if none. */
	static BankReply detail(BankRequest req, BankState st) {
		JSONObject info = new JSONObject(true);
		for (JSONObject n : st.notices) {
			if (n.getString("id").equals(req.param("id"))
					&& n.getString("applicationId").equals(req.param("applicationId"))) {
				for (String key : new String[] {"id", "name", "publishedDate", "content", "imageUrl",
						"accessoryUrl", "accessoryName"}) {
					info.put(key, n.getString(key) == null ? "" : n.getString(key));
				}
			}
		}
		JSONObject reply = new JSONObject(true);
		reply.put("info", info);
		return BankReply.json(reply);
	}
}
