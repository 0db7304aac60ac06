// Stands in for the bank's servers: holdings (LC, fund, metal, forex, SXB margin, option) with their
// redeem, close and close-order services, the transaction records of each product with their
// cancel services, and the SXB margin account screens (accounts, signing, order queries).
package com.draneza.stubs.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import static com.draneza.stubs.server.PersonalServices.signedIn;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.function.Function;
import java.util.function.Predicate;

/**
 * Data: seed key "records". records.users.&lt;userid&gt; holds one list per product type, newest
 * first, rows shaped as the app reads them (fixed-width digit amounts, see each service):
 * lcHoldings, lcTrades, fundHoldings, fundTrades, metalTrades, forexTrades, sxbOrders,
 * sxbPositions, sxbLiquidated, sxbStatements (of a margin account: accrem + sccyid),
 * optionHoldings, optionEntrusts. An order another area's service places is added to the list
 * of its type (mine(st, user) gives the lists). The seed's relative dates ("@-5d",
 * "@-5d:yyMMdd103000") are resolved as SeedDates says. Accounts (lcAccount, jjAccount,
 * gjsAccount, optionAccount) are the users' own, as in
 * CoreServices; the metal/forex balances (debit_multiblance_query), the SMS code and the margin
 * accounts are PersonalServices'. Market rates of the margin pairs come from products2.twQuotes,
 * option offers from products2.options.
 */
class RecordsServices {

	private static final Map<BankState, Boolean> RESOLVED = Collections.synchronizedMap(new WeakHashMap<BankState, Boolean>());

	static void addTo(BankServer server) {
		// accounts other areas ask for too: kept when another area answers them already
		share(server, "querybilluser", signedIn(RecordsServices::billUser));
		share(server, "querybusiness", signedIn(RecordsServices::fundUser));
		share(server, "querymetaluser", signedIn(RecordsServices::metalUser));
		server.on("checkinfocode", signedIn(RecordsServices::checkSmsCode));
		// 理财
		server.on("buyedinfo", signedIn(RecordsServices::lcTrades));
		server.on("cancel", signedIn(RecordsServices::lcCancel));
		server.on("queryposition", signedIn(RecordsServices::lcHoldings));
		server.on("pre_redemption", signedIn(RecordsServices::lcPreRedeem));
		server.on("redeem", signedIn(RecordsServices::lcRedeem));
		// 基金
		server.on("fundsTrade", signedIn(RecordsServices::fundTrades));
		server.on("revocation_transaction", signedIn(RecordsServices::fundRevoke));
		server.on("recalbill", signedIn(RecordsServices::fundRecalculate));
		server.on("queryfundsbalance", signedIn(RecordsServices::fundHoldings));
		server.on("fundprivateredeem", signedIn(RecordsServices::fundRedeem));
		// 账户贵金属、外汇买卖
		server.on("metalTrade", signedIn((req, st, user) -> exchangeTrades(req, st, user, "metalTrades")));
		server.on("forexTrade", signedIn((req, st, user) -> exchangeTrades(req, st, user, "forexTrades")));
		server.on("cancellation", signedIn(RecordsServices::exchangeCancel));
		// 双向宝
		server.on("query_current_valid_pending_bail", signedIn(RecordsServices::sxbValidOrders));
		server.on("query_singel_bail", signedIn(RecordsServices::sxbHistoryOrders));
		server.on("query_history_bail", signedIn(RecordsServices::sxbDeals));
		server.on("query_uncoveredposition_bail", signedIn(RecordsServices::sxbUncovered));
		server.on("query_liquidated_bail", signedIn(RecordsServices::sxbLiquidated));
		server.on("query_account_monthly_statement_bail", signedIn(RecordsServices::sxbStatements));
		server.on("add_cancellation_bail", signedIn(RecordsServices::sxbCancel));
		server.on("query_open_positions_bail", signedIn(RecordsServices::sxbOpenPositions));
		server.on("add_real_time_bail", signedIn(RecordsServices::sxbRealTimeDeal));
		server.on("query_singing_guarantee_card", signedIn(RecordsServices::sxbSignCheck));
		server.on("immediately_trade", signedIn(RecordsServices::sxbSign));
		// 期权
		server.on("xpad_transaction_query", signedIn(RecordsServices::optionHoldings));
		server.on("xpadTransactionEntrustQuery_op", signedIn(RecordsServices::optionRecords));
		server.on("xpad_personal_option_buying_in", signedIn(RecordsServices::optionClose));
		server.on("xpad_flat_commissioned", signedIn(RecordsServices::optionCloseOrder));
		server.on("xpad_entrust_revocation", signedIn(RecordsServices::optionRevoke));
	}

	private static void share(BankServer server, String tail, BankService service) {
		if (server.find(tail) == null) {
			server.on(tail, service);
		}
	}

	// ---------------------------------------------------------------- accounts

	/** "" -> the LC (理财) account {accno, accali, accrem}; 3800015 when it is not registered. */
	static BankReply billUser(BankRequest req, BankState st, JSONObject user) {
		return account(user, "lcAccount", "accno", "accali", "accrem");
	}

	/** "" -> the fund account {accrem, fnacno, cardno}; 3800039 when it is not opened. */
	static BankReply fundUser(BankRequest req, BankState st, JSONObject user) {
		return account(user, "jjAccount", "accrem", "fnacno", "cardno");
	}

	/** "" -> the metal/forex trade account {accrem, acctno}; 3800040 when it is not opened. */
	static BankReply metalUser(BankRequest req, BankState st, JSONObject user) {
		return account(user, "gjsAccount", "accrem", "acctno");
	}

	private static BankReply account(JSONObject user, String name, String... keys) {
		JSONObject acc = openAccount(user, name);
		if (acc == null) {
			return unopened(name);
		}
		return BankReply.json(PersonalServices.pick(acc, keys));
	}

	/** The reply when the user has not opened the account of that name (lcAccount, jjAccount, gjsAccount). */
	private static BankReply unopened(String name) {
		switch (name) {
		case "lcAccount":
			return BankReply.error("3800015", "您尚未登记理财账户");
		case "jjAccount":
			return BankReply.error("3800039", "您尚未开通基金交易账户");
		default:
			return BankReply.error("3800040", "您尚未开通贵金属交易账户");
		}
	}

	/**
	 * {chkcode} -> result "0" when it is the last code paysendchit sent (PersonalServices keeps it
	 * as smsCode), else result naming the fault. A checked code lets immediately_trade sign once.
	 */
	static BankReply checkSmsCode(BankRequest req, BankState st, JSONObject user) {
		JSONObject personal = PersonalServices.mine(st, user);
		String sent = personal.getString("smsCode");
		if (sent == null) {
			return reply("result", "请先获取短信验证码");
		}
		if (!sent.equals(req.param("chkcode"))) {
			return reply("result", "短信验证码错误");
		}
		personal.remove("smsCode");
		mine(st, user).put("smsChecked", "1");
		return reply("result", "0");
	}

	private static boolean matches(BankRequest req, String key, String value) {
		String wanted = req.param(key);
		return wanted == null || wanted.trim().equals(value == null ? "" : value.trim());
	}

	// ---------------------------------------------------------------- 理财

	/**
	 * {alias, procur ("000" any), sdate, edate, pageno} -> the trades of the LC account in the
	 * dates, ten a page: rcdcnt (rows on the page), saplist, endflag "1" with pageno = the next
	 * page when there are more.
	 */
	static BankReply lcTrades(BankRequest req, BankState st, JSONObject user) {
		JSONObject acc = openAccount(user, "lcAccount");
		if (acc == null) {
			return unopened("lcAccount");
		}
		if (!acc.getString("accali").equals(req.param("alias"))) {
			return BankReply.error("77E001", "理财账户别名不符");
		}
		String from = req.param("sdate") == null ? "00000000" : req.param("sdate");
		String to = req.param("edate") == null ? "99999999" : req.param("edate");
		String currency = req.param("procur");
		List<JSONObject> rows = where(rows(mine(st, user), "lcTrades"), t -> t.getString("tsdate").compareTo(from) >= 0
				&& t.getString("tsdate").compareTo(to) <= 0
				&& (currency == null || "000".equals(currency) || currency.equals(t.getString("trscur"))));
		int page = Math.max(1, req.intParam("pageno", 1));
		List<JSONObject> shown = page(rows, (page - 1) * 10, 10);
		boolean more = page * 10 < rows.size();
		JSONObject reply = new JSONObject(true);
		reply.put("rcdcnt", String.valueOf(shown.size()));
		reply.put("endflag", more ? "1" : "0");
		reply.put("pageno", String.valueOf(more ? page + 1 : page));
		reply.put("saplist", shown);
		return BankReply.json(reply);
	}

	/**
	 * PUT {alias, trsseq, isorder} -> cancels a trade still open to cancelling (iscncl "0"): status
	 * "03"; a cancelled purchase no longer counts in the holding.
	 */
	static BankReply lcCancel(BankRequest req, BankState st, JSONObject user) {
		JSONObject acc = openAccount(user, "lcAccount");
		if (acc == null || !acc.getString("accali").equals(req.param("alias"))) {
			return BankReply.error("77E001", "理财账户别名不符");
		}
		JSONObject mine = mine(st, user);
		JSONObject trade = find(rows(mine, "lcTrades"), "trsseq", req.param("trsseq"));
		if (trade == null) {
			return BankReply.error("77E209", "交易不存在");
		}
		if (!"0".equals(trade.getString("iscncl"))) {
			return BankReply.error("77E210", "该交易不可撤销");
		}
		trade.put("status", "03");
		trade.put("iscncl", "1");
		if ("0".equals(trade.getString("trstyp")) || "1".equals(trade.getString("trstyp"))) {
			JSONObject holding = find(rows(mine, "lcHoldings"), "proid", trade.getString("proid"));
			if (holding != null) {
				BigDecimal count = dec(trade.getString("txcnt"), 11);
				BigDecimal held = dec(holding.getString("holdcnt"), 11).subtract(count).max(BigDecimal.ZERO);
				holding.put("holdcnt", fixed(held, 11, 2));
				holding.put("avlcnt", fixed(dec(holding.getString("avlcnt"), 11).min(held), 11, 2));
				if (held.signum() == 0) {
					list(mine, "lcHoldings").remove(holding);
				}
			}
		}
		return reply("trsseq", trade.getString("trsseq"), "status", "03");
	}

	/**
	 * {accrem, pageno} -> the LC holdings, ten a page: items, end_flag "1" with pageno = the next
	 * page (six digits) when there are more.
	 */
	static BankReply lcHoldings(BankRequest req, BankState st, JSONObject user) {
		JSONObject acc = openAccount(user, "lcAccount");
		if (acc == null) {
			return unopened("lcAccount");
		}
		if (!acc.getString("accrem").equals(req.param("accrem"))) {
			return BankReply.error("77E002", "理财账户不符");
		}
		List<JSONObject> rows = rows(mine(st, user), "lcHoldings");
		int page = Math.max(1, req.intParam("pageno", 1));
		boolean more = page * 10 < rows.size();
		JSONObject reply = new JSONObject(true);
		reply.put("end_flag", more ? "1" : "0");
		reply.put("pageno", String.format("%06d", more ? page + 1 : page));
		reply.put("items", page(rows, (page - 1) * 10, 10));
		return BankReply.json(reply);
	}

	/**
	 * {accrem, proid, charcode, kind, redcnt (10+6 digits)} -> trsseq of a redemption waiting for
	 * redeem; the product must be redeemable (isred "0") and 0 &lt; count &lt;= avlcnt.
	 */
	static BankReply lcPreRedeem(BankRequest req, BankState st, JSONObject user) {
		JSONObject acc = openAccount(user, "lcAccount");
		if (acc == null || !acc.getString("accrem").equals(req.param("accrem"))) {
			return BankReply.error("77E002", "理财账户不符");
		}
		JSONObject mine = mine(st, user);
		JSONObject holding = find(rows(mine, "lcHoldings"), "proid", req.param("proid"));
		if (holding == null) {
			return BankReply.error("77E203", "未持有该产品");
		}
		if (!"0".equals(holding.getString("isred"))) {
			return BankReply.error("77E204", "该产品当前不可赎回");
		}
		BigDecimal count = req.param("redcnt") == null ? BigDecimal.ZERO : dec(req.param("redcnt"), 10);
		if (count.signum() <= 0) {
			return BankReply.error("77E205", "赎回份额必须大于0");
		}
		if (count.compareTo(dec(holding.getString("avlcnt"), 11)) > 0) {
			return BankReply.error("77E206", "赎回份额超过可用份额");
		}
		JSONObject pending = new JSONObject(true);
		pending.put("trsseq", serial(st, "LC"));
		pending.put("proid", holding.getString("proid"));
		pending.put("redcnt", fixed(count, 11, 2));
		list(mine, "lcPendingRedemptions").add(pending);
		JSONObject reply = new JSONObject(true);
		reply.putAll(pending);
		reply.put("pronam", holding.getString("pronam"));
		return BankReply.json(reply);
	}

	/**
	 * {accrem, kind, trsseq} -> carries out the prepared redemption: holdcnt and avlcnt drop, a
	 * 赎回 trade (trstyp "2", status "01") is recorded.
	 */
	static BankReply lcRedeem(BankRequest req, BankState st, JSONObject user) {
		JSONObject acc = openAccount(user, "lcAccount");
		if (acc == null || !acc.getString("accrem").equals(req.param("accrem"))) {
			return BankReply.error("77E002", "理财账户不符");
		}
		JSONObject mine = mine(st, user);
		JSONObject pending = find(rows(mine, "lcPendingRedemptions"), "trsseq", req.param("trsseq"));
		if (pending == null) {
			return BankReply.error("77E207", "赎回交易已失效，请重新提交");
		}
		list(mine, "lcPendingRedemptions").remove(pending);
		JSONObject holding = find(rows(mine, "lcHoldings"), "proid", pending.getString("proid"));
		BigDecimal count = dec(pending.getString("redcnt"), 11);
		BigDecimal available = holding == null ? BigDecimal.ZERO : dec(holding.getString("avlcnt"), 11);
		if (count.compareTo(available) > 0) {
			return BankReply.error("77E206", "赎回份额超过可用份额");
		}
		BigDecimal price = dec(holding.getString("redprc"), 6);
		BigDecimal amount = count.multiply(price);
		holding.put("avlcnt", fixed(available.subtract(count), 11, 2));
		holding.put("holdcnt", fixed(dec(holding.getString("holdcnt"), 11).subtract(count), 11, 2));
		holding.put("redsamt", fixed(dec(holding.getString("redsamt"), 15).add(amount), 15, 2));
		JSONObject trade = new JSONObject(true);
		trade.put("trsseq", pending.getString("trsseq"));
		trade.put("proid", holding.getString("proid"));
		trade.put("pronam", holding.getString("pronam"));
		trade.put("tsdate", today());
		trade.put("trstyp", "2");
		trade.put("trscur", holding.getString("procur"));
		trade.put("barprc", holding.getString("redprc"));
		trade.put("texamt", fixed(amount, 15, 2));
		trade.put("chrrcd", holding.getString("charcode"));
		trade.put("txcnt", fixed(count, 11, 2));
		trade.put("attr", "00");
		trade.put("status", "01");
		trade.put("iscncl", "1");
		list(mine, "lcTrades").add(0, trade);
		if (dec(holding.getString("holdcnt"), 11).signum() == 0) {
			list(mine, "lcHoldings").remove(holding);
		}
		return reply("trsseq", trade.getString("trsseq"), "status", "01");
	}

	// ---------------------------------------------------------------- 基金

	/**
	 * {accrem, seqnum (first row, from 1)} -> the fund trades, in-transit ones (tradeType "1")
	 * and finished ones, ten at a time: items, endflg "N" with seqnum = the next first row when
	 * there are more.
	 */
	static BankReply fundTrades(BankRequest req, BankState st, JSONObject user) {
		JSONObject acc = openAccount(user, "jjAccount");
		if (acc == null) {
			return unopened("jjAccount");
		}
		if (!acc.getString("accrem").equals(req.param("accrem"))) {
			return BankReply.error("23E001", "基金账户不符");
		}
		List<JSONObject> rows = rows(mine(st, user), "fundTrades");
		int first = Math.max(1, req.intParam("seqnum", 1));
		boolean more = first - 1 + 10 < rows.size();
		JSONObject reply = new JSONObject(true);
		reply.put("endflg", more ? "N" : "Y");
		reply.put("seqnum", String.valueOf(more ? first + 10 : first));
		reply.put("items", page(rows, first - 1, 10));
		return BankReply.json(reply);
	}

	/** {accrem, fnacno, oftxseq, otxncde} -> revokes an in-transit trade of txflag "0". */
	static BankReply fundRevoke(BankRequest req, BankState st, JSONObject user) {
		return fundCancel(req, st, user, req.param("oftxseq"), "0");
	}

	/** {accrem, fnacno, appseq, otxncde} -> revokes an in-transit order of txflag "1". */
	static BankReply fundRecalculate(BankRequest req, BankState st, JSONObject user) {
		return fundCancel(req, st, user, req.param("appseq"), "1");
	}

	/**
	 * Cancels an in-transit trade still open to cancelling (cancelflag "Y"): status "已撤单",
	 * cancelflag "N"; a cancelled redemption (txcde "024") frees its shares again.
	 */
	private static BankReply fundCancel(BankRequest req, BankState st, JSONObject user, String seq, String txflag) {
		JSONObject acc = openAccount(user, "jjAccount");
		if (acc == null || !acc.getString("accrem").equals(req.param("accrem"))
				|| !acc.getString("fnacno").equals(req.param("fnacno"))) {
			return BankReply.error("23E001", "基金账户不符");
		}
		JSONObject mine = mine(st, user);
		JSONObject trade = find(rows(mine, "fundTrades"), "oftxseq", seq);
		if (trade == null || !"1".equals(trade.getString("tradeType"))) {
			return BankReply.error("23E051", "在途交易不存在");
		}
		if (!"Y".equals(trade.getString("cancelflag")) || !txflag.equals(trade.getString("txflag"))
				|| !trade.getString("txcde").equals(req.param("otxncde"))) {
			return BankReply.error("23E050", "该交易不可撤销");
		}
		trade.put("status", "已撤单");
		trade.put("cancelflag", "N");
		if ("024".equals(trade.getString("txcde"))) {
			JSONObject holding = find(rows(mine, "fundHoldings"), "fncode", trade.getString("fncode"));
			if (holding != null) {
				BigDecimal shares = dec(trade.getString("txquty"), 14);
				holding.put("dtbal", fixed(dec(holding.getString("dtbal"), 14).subtract(shares).max(BigDecimal.ZERO), 14, 2));
				holding.put("avbal", fixed(dec(holding.getString("avbal"), 14).add(shares), 14, 2));
			}
		}
		return reply("oftxseq", seq, "status", "已撤单");
	}

	/**
	 * {accrem, fnacno, actnum, seqnum (8 digits, first row from 1), userid[, fncode]} -> the fund
	 * holdings (of that fund only, with fncode) ten at a time: fnacno, accrem, cardno, saplist,
	 * endflg "N" with seqnum = the next first row when there are more; 23E004 when nothing is
	 * held, 23E099 when the fund account is not the user's (any more).
	 */
	static BankReply fundHoldings(BankRequest req, BankState st, JSONObject user) {
		JSONObject acc = openAccount(user, "jjAccount");
		if (acc == null) {
			return unopened("jjAccount");
		}
		if (!acc.getString("accrem").equals(req.param("accrem")) || !acc.getString("fnacno").equals(req.param("fnacno"))) {
			return BankReply.error("23E099", "基金交易账户不存在或资金账户已变更");
		}
		String fncode = req.param("fncode");
		List<JSONObject> rows = where(rows(mine(st, user), "fundHoldings"), h -> dec(h.getString("totbal"), 14).signum() > 0
				&& (fncode == null || fncode.equals(h.getString("fncode"))));
		if (rows.isEmpty()) {
			return BankReply.error("23E004", "无基金持仓");
		}
		int first = Math.max(1, req.intParam("seqnum", 1));
		boolean more = first - 1 + 10 < rows.size();
		JSONObject reply = new JSONObject(true);
		reply.put("fnacno", acc.getString("fnacno"));
		reply.put("accrem", acc.getString("accrem"));
		reply.put("cardno", acc.getString("cardno"));
		reply.put("endflg", more ? "N" : "Y");
		reply.put("seqnum", String.format("%08d", more ? first + 10 : first));
		reply.put("saplist", page(rows, first - 1, 10));
		return BankReply.json(reply);
	}

	/**
	 * {accrem, fnacno, fncode, txnquty (14+2 digits), cntflg} -> a redemption in transit: the
	 * shares move from avbal to dtbal and a revocable in-transit trade (txcde "024") is recorded;
	 * oftxseq of it.
	 */
	static BankReply fundRedeem(BankRequest req, BankState st, JSONObject user) {
		JSONObject acc = openAccount(user, "jjAccount");
		if (acc == null || !acc.getString("accrem").equals(req.param("accrem"))
				|| !acc.getString("fnacno").equals(req.param("fnacno"))) {
			return BankReply.error("23E001", "基金账户不符");
		}
		JSONObject mine = mine(st, user);
		JSONObject holding = find(rows(mine, "fundHoldings"), "fncode", req.param("fncode"));
		if (holding == null) {
			return BankReply.error("23E030", "未持有该基金");
		}
		BigDecimal shares = req.param("txnquty") == null ? BigDecimal.ZERO : dec(req.param("txnquty"), 14);
		BigDecimal available = dec(holding.getString("avbal"), 14);
		if (shares.signum() <= 0) {
			return BankReply.error("23E032", "赎回份额必须大于0");
		}
		if (shares.compareTo(available) > 0) {
			return BankReply.error("23E031", "赎回份额超过可用份额");
		}
		holding.put("avbal", fixed(available.subtract(shares), 14, 2));
		holding.put("dtbal", fixed(dec(holding.getString("dtbal"), 14).add(shares), 14, 2));
		JSONObject trade = new JSONObject(true);
		trade.put("tradeType", "1");
		trade.put("oftxseq", serial(st, "F"));
		trade.put("wtdate", today());
		trade.put("fncode", holding.getString("fncode"));
		trade.put("fnname", holding.getString("fnname"));
		trade.put("status", "已受理");
		trade.put("curcde", holding.getString("curcde"));
		trade.put("cashflg", holding.getString("cashflg"));
		trade.put("txcde", "024");
		trade.put("txnamt", "");
		trade.put("txquty", fixed(shares, 14, 2));
		trade.put("zddate", LocalDate.now().plusDays(1).format(DateTimeFormatter.BASIC_ISO_DATE));
		trade.put("bnsmod", holding.getString("bnsmod"));
		trade.put("cancelflag", "Y");
		trade.put("txflag", "0");
		trade.put("cntflg", "0".equals(req.param("cntflg")) ? "0" : "1");
		list(mine, "fundTrades").add(0, trade);
		return reply("oftxseq", trade.getString("oftxseq"),
				"fncode", trade.getString("fncode"),
				"txnquty", trade.getString("txquty"));
	}

	// ---------------------------------------------------------------- 账户贵金属、外汇买卖

	/** {accrem} -> saplist: all trades of the metal/forex trade account of that kind, newest first. */
	private static BankReply exchangeTrades(BankRequest req, BankState st, JSONObject user, String kind) {
		JSONObject acc = openAccount(user, "gjsAccount");
		if (acc == null) {
			return unopened("gjsAccount");
		}
		if (!acc.getString("accrem").equals(req.param("accrem"))) {
			return BankReply.error("26FX01", "交易账户不符");
		}
		JSONObject reply = new JSONObject(true);
		reply.put("saplist", rows(mine(st, user), kind));
		return BankReply.json(reply);
	}

	/**
	 * {accrem, jobtype "CD", canceltype "S", seqno (guadanxh), txnseq} -> cancels a pending
	 * PO/SO/OO order (status "N") of the metal or forex trades: status "C".
	 */
	static BankReply exchangeCancel(BankRequest req, BankState st, JSONObject user) {
		JSONObject acc = openAccount(user, "gjsAccount");
		if (acc == null || !acc.getString("accrem").equals(req.param("accrem"))) {
			return BankReply.error("26FX01", "交易账户不符");
		}
		JSONObject mine = mine(st, user);
		JSONObject order = find(rows(mine, "metalTrades"), "guadanxh", req.param("seqno"));
		if (order == null) {
			order = find(rows(mine, "forexTrades"), "guadanxh", req.param("seqno"));
		}
		if (order == null) {
			return BankReply.error("26FX09", "挂单不存在");
		}
		String type = order.getString("trantype");
		if (!"N".equals(order.getString("status"))
				|| !("PO".equals(type) || "SO".equals(type) || "OO".equals(type))) {
			return BankReply.error("26FX10", "该挂单已成交或已撤销，不能撤单");
		}
		order.put("status", "C");
		return reply("seqno", order.getString("guadanxh"), "status", "C");
	}

	// ---------------------------------------------------------------- 双向宝

	/** {accrem, sccyid, ketarea, cnt} -> the orders still in force (status N 有效, U 未生效). */
	static BankReply sxbValidOrders(BankRequest req, BankState st, JSONObject user) {
		return sxbOrders(req, st, user, "ketarea", o -> "N".equals(o.getString("status")) || "U".equals(o.getString("status")));
	}

	/** {accrem, sccyid, keyarea, rcdcnt, begdate, enddate} -> every order placed in the dates. */
	static BankReply sxbHistoryOrders(BankRequest req, BankState st, JSONObject user) {
		return sxbOrders(req, st, user, "keyarea", o -> within(req, o.getString("ordertime")));
	}

	/** {accrem, sccyid, keyarea, rcdcnt, begdate, enddate} -> the orders dealt (S, R) in the dates. */
	static BankReply sxbDeals(BankRequest req, BankState st, JSONObject user) {
		return sxbOrders(req, st, user, "keyarea", o -> ("S".equals(o.getString("status")) || "R".equals(o.getString("status")))
				&& within(req, o.getString("realtime")));
	}

	private static BankReply sxbOrders(BankRequest req, BankState st, JSONObject user, String key, Predicate<JSONObject> wanted) {
		return sxbRows(req, st, user, "sxbOrders", wanted, rows -> sxbPage(req.param(key), key, rows));
	}

	/** {accrem, sccyid, nextkey, rcdcnt} -> the open positions as deals, with market rate. */
	static BankReply sxbUncovered(BankRequest req, BankState st, JSONObject user) {
		return sxbRows(req, st, user, "sxbPositions", p -> true,
				rows -> sxbPage(req.param("nextkey"), "nextkey", positions(st, rows)));
	}

	/** {accrem, sccyid, keyarea, cnt, begdate, enddate} -> the forced closes (斩仓) in the dates. */
	static BankReply sxbLiquidated(BankRequest req, BankState st, JSONObject user) {
		return sxbDated(req, st, user, "sxbLiquidated", "cuttim");
	}

	/** {accrem, sccyid, keyarea, cnt, begdate, enddate} -> the statement lines in the dates. */
	static BankReply sxbStatements(BankRequest req, BankState st, JSONObject user) {
		return sxbDated(req, st, user, "sxbStatements", "trandate");
	}

	private static BankReply sxbDated(BankRequest req, BankState st, JSONObject user, String kind, String timeKey) {
		// cuttim carries the century (yyyyMMddHHmmss), trandate does not (yyMMddHHmmss)
		return sxbRows(req, st, user, kind,
				r -> within(req, "cuttim".equals(timeKey) ? r.getString(timeKey).substring(2) : r.getString(timeKey)),
				rows -> sxbPage(req.param("keyarea"), "keyarea", rows));
	}

	/**
	 * The caller's rows of that kind in the margin account the request names (accrem, sccyid), those
	 * wanted, as the page makes them into the reply; 26FX01 when there is no such account.
	 */
	private static BankReply sxbRows(BankRequest req, BankState st, JSONObject user, String kind, Predicate<JSONObject> wanted,
			Function<List<JSONObject>, BankReply> page) {
		JSONObject acc = sxbAccount(st, user, req);
		if (acc == null) {
			return BankReply.error("26FX01", "保证金账户不存在");
		}
		return page.apply(where(ofAccount(rows(mine(st, user), kind), acc), wanted));
	}

	/** Ten rows from the 11-digit key; the reply key is the next one, or 99999999999 at the end. */
	private static BankReply sxbPage(String key, String keyName, List<JSONObject> rows) {
		int first = 0;
		try {
			first = key == null ? 0 : Integer.parseInt(key);
		} catch (NumberFormatException e) {
			first = 0;
		}
		return sxbPage(first, keyName, 11, rows);
	}

	/** Ten rows from first; keyName is the next first row in that many digits, or all nines at the end. */
	private static BankReply sxbPage(int first, String keyName, int digits, List<JSONObject> rows) {
		List<JSONObject> shown = page(rows, first, 10);
		boolean more = first + 10 < rows.size();
		JSONObject reply = new JSONObject(true);
		reply.put(keyName, more ? String.format("%0" + digits + "d", first + 10) : "9".repeat(digits));
		reply.put("rcdcnt", String.valueOf(shown.size()));
		reply.put("items", shown);
		return BankReply.json(reply);
	}

	private static boolean within(BankRequest req, String yyMMddTime) {
		if (yyMMddTime == null || yyMMddTime.length() < 6) {
			return false;
		}
		String day = "20" + yyMMddTime.substring(0, 6);
		String from = req.param("begdate");
		String to = req.param("enddate");
		return (from == null || day.compareTo(from) >= 0) && (to == null || day.compareTo(to) <= 0);
	}

	/**
	 * {accrem, term, seqno (dealid), channel, sccyid} -> cancels an order in force (N, U): status
	 * "C" at realtime now; reply cardno, seqno, canceltime, customer, sccyid.
	 */
	static BankReply sxbCancel(BankRequest req, BankState st, JSONObject user) {
		JSONObject acc = sxbAccount(st, user, req);
		if (acc == null) {
			return BankReply.error("26FX01", "保证金账户不存在");
		}
		JSONObject order = find(ofAccount(rows(mine(st, user), "sxbOrders"), acc), "dealid", req.param("seqno"));
		if (order == null) {
			return BankReply.error("26FX09", "委托不存在");
		}
		if (!"N".equals(order.getString("status")) && !"U".equals(order.getString("status"))) {
			return BankReply.error("26FX10", "该委托已成交或已撤销，不能撤单");
		}
		String time = now("yyMMddHHmmss");
		order.put("status", "C");
		order.put("realtime", time);
		return reply("cardno", acc.getString("cardno"),
				"seqno", order.getString("dealid"),
				"canceltime", time,
				"customer", BankState.info(user).getString("cusname"),
				"sccyid", acc.getString("sccyid"));
	}

	/**
	 * {accrem, sccyid, nextkey (6 digits, first row from 0), rcdcnt} -> the open positions ten at a
	 * time: items[{seqno, ccygrp, bsflag, relrat, mrkrat, udobal, plflag, pl}], rcdcnt, nextkey
	 * ("999999" at the end).
	 */
	static BankReply sxbOpenPositions(BankRequest req, BankState st, JSONObject user) {
		return sxbRows(req, st, user, "sxbPositions", p -> true,
				rows -> sxbPage(Math.max(0, req.intParam("nextkey", 0)), "nextkey", 6, positions(st, rows)));
	}

	/**
	 * {accrem, sccyid, ccygrp, bsflag, amt (11 integer digits then the fraction), isopen, ordertype
	 * "MI", ...} -> a deal at the market rate: isopen "N" closes that much of the positions held the
	 * other way (oldest first), "Y" opens a position when the free margin covers it (26FXA4 when
	 * not). The deal is recorded with the orders; reply ccygrp, amt (11+2), bsflag, realrate (5+5),
	 * txntime.
	 */
	static BankReply sxbRealTimeDeal(BankRequest req, BankState st, JSONObject user) {
		JSONObject acc = sxbAccount(st, user, req);
		if (acc == null) {
			return BankReply.error("26FX01", "保证金账户不存在");
		}
		String ccygrp = req.param("ccygrp");
		String side = req.param("bsflag");
		BigDecimal amount = req.param("amt") == null ? BigDecimal.ZERO : dec(req.param("amt"), 11);
		if (ccygrp == null || !("B".equals(side) || "S".equals(side)) || amount.signum() <= 0) {
			return BankReply.error("26FX20", "交易要素不完整");
		}
		BigDecimal rate = marketRate(st, ccygrp, side);
		if (rate == null) {
			return BankReply.error("26FX22", "该货币对暂停交易");
		}
		JSONObject mine = mine(st, user);
		String time = now("yyMMddHHmmss");
		String dealid = serial(st, "D");
		boolean opening = "Y".equals(req.param("isopen"));
		if (!opening) {
			List<JSONObject> held = new ArrayList<JSONObject>();
			BigDecimal total = BigDecimal.ZERO;
			for (JSONObject p : ofAccount(rows(mine, "sxbPositions"), acc)) {
				if (ccygrp.equals(p.getString("ccygrp")) && !side.equals(p.getString("bsflag"))) {
					held.add(0, p); // newest first in the list: oldest first here
					total = total.add(dec(p.getString("bal"), 11));
				}
			}
			if (amount.compareTo(total) > 0) {
				return BankReply.error("26FX21", "平仓金额超过未平仓金额");
			}
			BigDecimal left = amount;
			for (JSONObject p : held) {
				BigDecimal bal = dec(p.getString("bal"), 11);
				BigDecimal used = bal.min(left);
				left = left.subtract(used);
				if (bal.subtract(used).signum() == 0) {
					list(mine, "sxbPositions").remove(p);
				} else {
					p.put("bal", fixed(bal.subtract(used), 11, 2));
				}
			}
		} else {
			BigDecimal free = amountOf(acc, "pl").subtract(amountOf(acc, "occupied"));
			for (JSONObject item : BankState.objects(acc.getJSONArray("items"))) {
				free = free.add(amountOf(item, "bal"));
			}
			if (amount.multiply(marginRate(acc)).movePointLeft(2).compareTo(free) > 0) {
				return BankReply.error("26FXA4", "保证金不足，请先存入保证金");
			}
			JSONObject position = new JSONObject(true);
			position.put("seqno", dealid);
			position.put("accrem", acc.getString("accrem"));
			position.put("sccyid", acc.getString("sccyid"));
			position.put("ccygrp", ccygrp);
			position.put("bsflag", side);
			position.put("ordertype", "MI");
			position.put("channelflag", "O");
			position.put("amt", fixed(amount, 11, 2));
			position.put("rate", fixed(rate, 5, 5));
			position.put("bal", fixed(amount, 11, 2));
			position.put("pltype", "P");
			position.put("isopen", "Y");
			position.put("realtime", time);
			list(mine, "sxbPositions").add(0, position);
		}
		JSONObject order = new JSONObject(true);
		order.put("dealid", dealid);
		order.put("accrem", acc.getString("accrem"));
		order.put("sccyid", acc.getString("sccyid"));
		order.put("ccygrp", ccygrp);
		order.put("ordertype", req.param("ordertype") == null ? "MI" : req.param("ordertype"));
		order.put("bsflag", side);
		order.put("amt", fixed(amount, 11, 2));
		order.put("rate", fixed(rate, 5, 5));
		order.put("pltype", "P");
		order.put("status", "S");
		order.put("channelflag", "O");
		order.put("isopen", opening ? "Y" : "N");
		order.put("settled", opening ? "N" : "Y");
		order.put("ordertime", time);
		order.put("orderetime", "");
		order.put("realtime", time);
		order.put("realrate", fixed(rate, 5, 5));
		order.put("bal", fixed(opening ? amount : BigDecimal.ZERO, 11, 2));
		list(mine, "sxbOrders").add(0, order);
		takeMargin(acc, ofAccount(rows(mine, "sxbPositions"), acc));
		return reply("seqno", dealid,
				"ccygrp", ccygrp,
				"amt", fixed(amount, 11, 2),
				"bsflag", side,
				"realrate", fixed(rate, 5, 5),
				"txntime", time);
	}

	/**
	 * The margin account's tranamt (the amount of its open positions) and occupied (the margin they
	 * take, rates.margin percent of it), as PersonalServices reports them.
	 */
	private static void takeMargin(JSONObject acc, List<JSONObject> positions) {
		BigDecimal open = BigDecimal.ZERO;
		for (JSONObject p : positions) {
			open = open.add(dec(p.getString("bal"), 11));
		}
		acc.put("tranamt", open.setScale(2, RoundingMode.HALF_UP).toPlainString());
		acc.put("occupied", open.multiply(marginRate(acc)).movePointLeft(2).setScale(2, RoundingMode.HALF_UP).toPlainString());
	}

	/** The margin a position takes, in percent of its amount (rates.margin, 5 when unset). */
	private static BigDecimal marginRate(JSONObject acc) {
		JSONObject rates = acc.getJSONObject("rates");
		return rates == null || rates.getString("margin") == null ? new BigDecimal("5") : new BigDecimal(rates.getString("margin"));
	}

	private static BigDecimal amountOf(JSONObject o, String key) {
		String v = o.getString(key);
		return v == null || v.isEmpty() ? BigDecimal.ZERO : new BigDecimal(v);
	}

	private static List<JSONObject> positions(BankState st, List<JSONObject> held) {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject p : held) {
			rows.add(position(st, p));
		}
		return rows;
	}

	/** A position row as the app reads it: relrat/realrate (open rate), mrkrat, udobal/bal, plflag, pl. */
	private static JSONObject position(BankState st, JSONObject p) {
		JSONObject row = PersonalServices.copy(p);
		BigDecimal open = dec(p.getString("rate"), 5);
		BigDecimal market = marketRate(st, p.getString("ccygrp"), "B".equals(p.getString("bsflag")) ? "S" : "B");
		if (market == null) {
			market = open;
		}
		BigDecimal bal = dec(p.getString("bal"), 11);
		BigDecimal pl = market.subtract(open).multiply(bal);
		if ("S".equals(p.getString("bsflag"))) {
			pl = pl.negate();
		}
		row.put("relrat", p.getString("rate"));
		row.put("realrate", p.getString("rate"));
		row.put("mrkrat", fixed(market, 5, 5));
		row.put("udobal", p.getString("bal"));
		row.put("plflag", pl.signum() < 0 ? "L" : "P");
		row.put("pl", fixed(pl.abs(), 11, 2));
		return row;
	}

	/** The rate a customer deals at: buying at the bank's selling rate, selling at its buying rate. */
	private static BigDecimal marketRate(BankState st, String ccygrp, String side) {
		JSONObject products = st.seed.getJSONObject("products2");
		for (JSONObject q : BankState.objects(products == null ? null : products.getJSONArray("twQuotes"))) {
			if (q.getString("ccygrp").equals(ccygrp)) {
				return new BigDecimal("B".equals(side) ? q.getString("selrat") : q.getString("buyrat"));
			}
		}
		return null;
	}

	/**
	 * {accrem: card lmtamt, term, sccyid} -> signflag "0" when that card is signed already for that
	 * margin currency, "1" when it can be signed.
	 */
	static BankReply sxbSignCheck(BankRequest req, BankState st, JSONObject user) {
		JSONObject card = find(BankState.objects(user.getJSONArray("cards")), "lmtamt", req.param("accrem"));
		if (card == null) {
			return BankReply.error("26FX02", "银行卡不存在");
		}
		return reply("signflag", signed(st, user, card, req.param("sccyid")) ? "0" : "1");
	}

	/**
	 * {accrem: card lmtamt, term, channel, idtype, idno, mpgseq (margin currency), smflag} -> signs
	 * a margin account on that card once the SMS code has been checked; reply acctno, sccyid.
	 */
	static BankReply sxbSign(BankRequest req, BankState st, JSONObject user) {
		JSONObject info = BankState.info(user);
		if (!info.getString("idno").equals(req.param("idno")) || !info.getString("idtype").equals(req.param("idtype"))) {
			return BankReply.error("26FX03", "证件信息不符");
		}
		JSONObject mine = mine(st, user);
		if (!"1".equals(mine.getString("smsChecked"))) {
			return BankReply.error("26FX04", "请先完成短信验证");
		}
		JSONObject card = find(BankState.objects(user.getJSONArray("cards")), "lmtamt", req.param("accrem"));
		if (card == null) {
			return BankReply.error("26FX02", "银行卡不存在");
		}
		String[][] currencies = {{"0003", "001", "人民币"}, {"0006", "013", "港币"}, {"0002", "014", "美元"},
				{"0007", "027", "日元"}, {"0008", "029", "澳元"}, {"0005", "038", "欧元"}};
		String[] currency = null;
		for (String[] c : currencies) {
			if (c[0].equals(req.param("mpgseq"))) {
				currency = c;
			}
		}
		if (currency == null) {
			return BankReply.error("26FX05", "不支持的保证金币种");
		}
		if (signed(st, user, card, currency[1])) {
			return BankReply.error("26FX06", "该银行卡已签约此类保证金账户");
		}
		JSONArray accounts = PersonalServices.arr(PersonalServices.mine(st, user), "sxb");
		mine.put("smsChecked", "0");
		JSONObject acc = new JSONObject(true);
		acc.put("cardno", card.getString("accno"));
		acc.put("acctno", "TW" + info.getString("cusid").replaceAll("\\D", "").substring(4) + currency[1] + String.format("%02d", accounts.size() + 1));
		acc.put("sccyid", currency[1]);
		acc.put("sccyname", currency[2]);
		acc.put("accrem", String.format("%04d", 301 + accounts.size()));
		JSONObject cash = new JSONObject(true);
		cash.put("cuu", currency[1]);
		cash.put("charcode", "001".equals(currency[1]) ? "0" : "2");
		cash.put("bal", "0.00");
		JSONArray items = new JSONArray();
		items.add(cash);
		acc.put("items", items);
		acc.put("occupied", "0.00");
		acc.put("pl", "0.00");
		acc.put("tranamt", "0.00");
		JSONObject rates = new JSONObject(true);
		rates.put("margin", "5.00");
		rates.put("calrat", "50.00");
		rates.put("cutrat", "20.00");
		rates.put("opnrat", "100.00");
		acc.put("rates", rates);
		accounts.add(acc);
		return reply("acctno", acc.getString("acctno"), "sccyid", acc.getString("sccyid"));
	}

	/**
	 * The caller's margin accounts: PersonalServices keeps them (personal.&lt;userid&gt;.sxb {acctno,
	 * cardno, accrem, sccyid, sccyname, items, occupied, pl, tranamt, rates}).
	 */
	private static List<JSONObject> sxbContracts(BankState st, JSONObject user) {
		return BankState.objects(PersonalServices.arr(PersonalServices.mine(st, user), "sxb"));
	}

	/** Whether the card is signed already for a margin account of that currency. */
	private static boolean signed(BankState st, JSONObject user, JSONObject card, String sccyid) {
		for (JSONObject acc : sxbContracts(st, user)) {
			if (acc.getString("cardno").equals(card.getString("accno")) && acc.getString("sccyid").equals(sccyid)) {
				return true;
			}
		}
		return false;
	}

	/** The caller's margin account of the request's accrem (the list's lmtamt) and sccyid. */
	private static JSONObject sxbAccount(BankState st, JSONObject user, BankRequest req) {
		for (JSONObject acc : sxbContracts(st, user)) {
			if (acc.getString("accrem").equals(req.param("accrem")) && acc.getString("sccyid").equals(req.param("sccyid"))) {
				return acc;
			}
		}
		return null;
	}

	private static List<JSONObject> ofAccount(List<JSONObject> rows, JSONObject acc) {
		return where(rows, r -> acc.getString("accrem").equals(r.getString("accrem"))
				&& acc.getString("sccyid").equals(r.getString("sccyid")));
	}

	// ---------------------------------------------------------------- 期权

	/**
	 * E60009 {bankCode, jobType, accNo, state, proId, optionType, serialNo, callorPut ("" any),
	 * recordCount, pageNo} -> the option holdings: items, recordCount (rows on the page), endFlag
	 * "1" with pageNo = the next page (6 digits) when there are more, "0" at the end.
	 */
	static BankReply optionHoldings(BankRequest req, BankState st, JSONObject user) {
		if (optionAccount(user, req) == null) {
			return BankReply.error("47O012", "期权交易账户不存在");
		}
		String state = req.param("state");
		List<JSONObject> rows = where(rows(mine(st, user), "optionHoldings"),
				h -> (state == null || "-1".equals(state) || state.equals(h.getString("state")))
						&& matches(req, "proId", h.getString("proId")) && matches(req, "optionType", h.getString("optionType"))
						&& matches(req, "serialNo", h.getString("serialNo")) && matches(req, "callorPut", h.getString("callorPut")));
		int size = Math.max(1, req.intParam("recordCount", 10));
		int page = Math.max(1, req.intParam("pageNo", 1));
		List<JSONObject> shown = page(rows, (page - 1) * size, size);
		boolean more = page * size < rows.size();
		JSONObject reply = new JSONObject(true);
		reply.put("endFlag", more ? "1" : "0");
		reply.put("pageNo", String.format("%06d", more ? page + 1 : page));
		reply.put("recordCount", String.valueOf(shown.size()));
		reply.put("items", shown);
		return BankReply.json(reply);
	}

	/**
	 * {bankCode, jobType, accNo, pageNo} -> body{hasNextPage, teList}: the trades (teFlag "T",
	 * one per holding, with its state) and the orders (teFlag "E", with status), newest first, ten
	 * a page.
	 */
	static BankReply optionRecords(BankRequest req, BankState st, JSONObject user) {
		if (optionAccount(user, req) == null) {
			return BankReply.error("47O012", "期权交易账户不存在");
		}
		JSONObject mine = mine(st, user);
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (String[] kind : new String[][] {{"optionHoldings", "T"}, {"optionEntrusts", "E"}}) {
			for (JSONObject r : rows(mine, kind[0])) {
				JSONObject row = PersonalServices.copy(r);
				row.put("teFlag", kind[1]);
				rows.add(row);
			}
		}
		rows.sort((a, b) -> when(b).compareTo(when(a)));
		int page = Math.max(1, req.intParam("pageNo", 1));
		JSONObject body = new JSONObject(true);
		body.put("hasNextPage", page * 10 < rows.size() ? "1" : "0");
		body.put("teList", page(rows, (page - 1) * 10, 10));
		JSONObject reply = new JSONObject(true);
		reply.put("body", body);
		return BankReply.json(reply);
	}

	private static String when(JSONObject row) {
		return "T".equals(row.getString("teFlag")) ? row.getString("tradeDate") + row.getString("tradeTime")
				: row.getString("orderDate") + row.getString("orderTime");
	}

	/**
	 * E60006 {bankCode, jobType, accNo, serialNo, price (fee %), limit (tolerance, 1 point =
	 * 0.01%)} -> closes an open holding (state "0") at the product's current offer: state "2",
	 * flat date/time/fee/amount recorded, the amount paid into the option account's balance of the
	 * premium currency (美元 when either leg is, else the first). 47O035 when it is closed already;
	 * reply serialNo (of the close), proid, price (6 integer digits), amount (16+2: face x fee).
	 */
	static BankReply optionClose(BankRequest req, BankState st, JSONObject user) {
		if (optionAccount(user, req) == null) {
			return BankReply.error("47O012", "期权交易账户不存在");
		}
		JSONObject holding = find(rows(mine(st, user), "optionHoldings"), "serialNo", req.param("serialNo"));
		BankReply refused = notOpen(holding);
		if (refused != null) {
			return refused;
		}
		BigDecimal offer = optionOffer(st, holding);
		if (offer == null || offer.signum() < 0) {
			return BankReply.error("47O036", "该产品暂不可平盘");
		}
		BigDecimal price;
		try {
			price = new BigDecimal(req.param("price"));
		} catch (RuntimeException e) {
			return BankReply.error("47O037", "平盘价格有误");
		}
		BigDecimal limit = new BigDecimal(req.param("limit") == null ? "0" : req.param("limit"));
		if (price.subtract(offer).abs().compareTo(limit.movePointLeft(2)) > 0) {
			return BankReply.error("47O040", "平盘价格已变动，超出可容忍点差");
		}
		BigDecimal face = "0".equals(holding.getString("calAmount")) ? dec(holding.getString("amount1"), 16)
				: dec(holding.getString("amount2"), 16);
		BigDecimal amount = face.multiply(offer).movePointLeft(2).setScale(2, RoundingMode.HALF_UP);
		String currency = "USD".equals(holding.getString("cyCodeName1")) || "USD".equals(holding.getString("cyCodeName2"))
				? "USD" : holding.getString("cyCodeName1");
		JSONObject balances = accounts(user).getJSONObject("optionAccount").getJSONObject("balances");
		if (balances != null) {
			String held = balances.getString(currency);
			balances.put(currency, (held == null ? BigDecimal.ZERO : new BigDecimal(held)).add(amount).toPlainString());
		}
		holding.put("state", "2");
		holding.put("flatDate", today());
		holding.put("flatTime", now("HHmmss"));
		holding.put("flatexchFree", fixed(offer, 6, 4));
		holding.put("flatPremium", fixed(amount, 16, 2));
		return reply("serialNo", serial(st, "OF"),
				"proid", holding.getString("proId"),
				"price", fixed(offer, 6, 4),
				"amount", fixed(amount, 16, 2));
	}

	/**
	 * E60022 {bankCode, sourceNo (holding serialNo), price, orderType "0" fee/"1" rate, orderMode
	 * P/S, exporeDate yyyyMMdd, exporeTime HHmmss} -> a close order on an open holding: holding
	 * state "5", an order (status "0", dataType "1") recorded; reply orderNo.
	 */
	static BankReply optionCloseOrder(BankRequest req, BankState st, JSONObject user) {
		JSONObject acc = accounts(user).getJSONObject("optionAccount");
		if (acc == null || !text(acc, "centerBankId").equals(req.param("bankCode"))) {
			return BankReply.error("47O012", "期权交易账户不存在");
		}
		JSONObject mine = mine(st, user);
		JSONObject holding = find(rows(mine, "optionHoldings"), "serialNo", req.param("sourceNo"));
		BankReply refused = notOpen(holding);
		if (refused != null) {
			return refused;
		}
		String endDate = req.param("exporeDate");
		String endTime = req.param("exporeTime");
		if (endDate == null || endTime == null || !endDate.matches("\\d{8}") || !endTime.matches("\\d{6}")) {
			return BankReply.error("47O041", "委托有效期有误");
		}
		if ((endDate + endTime).compareTo(now("yyyyMMddHHmmss")) <= 0 || endDate.compareTo(holding.getString("expDate")) >= 0) {
			return BankReply.error("47O042", "委托有效期须晚于当前时间且早于产品到期日");
		}
		BigDecimal price;
		try {
			price = new BigDecimal(req.param("price"));
		} catch (RuntimeException e) {
			return BankReply.error("47O037", "委托价格有误");
		}
		if (price.signum() <= 0) {
			return BankReply.error("47O037", "委托价格有误");
		}
		boolean byFee = "0".equals(req.param("orderType"));
		JSONObject order = new JSONObject(true);
		order.put("serialNo", serial(st, "OE"));
		order.put("sourceNo", holding.getString("serialNo"));
		for (String key : new String[] {"proId", "cyCodeName1", "cyCodeName2", "optionType", "callorPut", "strikeRate",
				"expDate", "calAmount"}) {
			order.put(key, holding.getString(key));
		}
		order.put("amount", "0".equals(holding.getString("calAmount")) ? holding.getString("amount1") : holding.getString("amount2"));
		order.put("orderMode", "S".equals(req.param("orderMode")) ? "S" : "P");
		order.put("orderTran", "L");
		order.put("dataType", "1");
		order.put("orderType", byFee ? "0" : "1");
		order.put("premiumRatio", byFee ? fixed(price, 6, 4) : fixed(BigDecimal.ZERO, 6, 4));
		order.put("orderRate", byFee ? fixed(BigDecimal.ZERO, 6, 4) : fixed(price, 6, 4));
		order.put("orderDate", today());
		order.put("orderTime", now("HHmmss"));
		order.put("orderEndDate", endDate);
		order.put("orderEndTime", endTime);
		order.put("premium", holding.getString("premium"));
		order.put("premiumPayment", "USD".equals(holding.getString("cyCodeName2")) ? "USD" : holding.getString("cyCodeName1"));
		order.put("status", "0");
		list(mine, "optionEntrusts").add(0, order);
		holding.put("state", "5");
		return reply("orderNo", order.getString("serialNo"));
	}

	/**
	 * E60008 {bankCode, jobType, accNo, orderNo} -> revokes an order still pending (status "0"):
	 * status "3"; the holding of a revoked close order is open again (state "0").
	 */
	static BankReply optionRevoke(BankRequest req, BankState st, JSONObject user) {
		if (optionAccount(user, req) == null) {
			return BankReply.error("47O012", "期权交易账户不存在");
		}
		JSONObject mine = mine(st, user);
		JSONObject order = find(rows(mine, "optionEntrusts"), "serialNo", req.param("orderNo"));
		if (order == null) {
			return BankReply.error("47O050", "委托不存在");
		}
		if (!"0".equals(order.getString("status"))) {
			return BankReply.error("47O051", "该委托已不可撤销");
		}
		order.put("status", "3");
		JSONObject holding = find(rows(mine, "optionHoldings"), "serialNo", order.getString("sourceNo"));
		if (holding != null && "5".equals(holding.getString("state"))) {
			holding.put("state", "0");
		}
		return reply("orderNo", order.getString("serialNo"), "status", "3");
	}

	/** Why the option holding cannot be closed (47O030 none, 47O035 closed already), or null when it can. */
	private static BankReply notOpen(JSONObject holding) {
		if (holding == null) {
			return BankReply.error("47O030", "持仓不存在");
		}
		return "0".equals(holding.getString("state")) ? null : BankReply.error("47O035", "交易已平盘");
	}

	/** The caller's option account when the request's bankCode, jobType and accNo name it. */
	private static JSONObject optionAccount(JSONObject user, BankRequest req) {
		JSONObject acc = accounts(user).getJSONObject("optionAccount");
		if (acc == null || !"0".equals(acc.getString("validState"))) {
			return null;
		}
		return text(acc, "centerBankId").equals(req.param("bankCode")) && text(acc, "cardType").equals(req.param("jobType"))
				&& text(acc, "currentAccount").equals(req.param("accNo")) ? acc : null;
	}

	/** The current offer (fee %) to close the holding: call or put offer of its product. */
	private static BigDecimal optionOffer(BankState st, JSONObject holding) {
		JSONObject products = st.seed.getJSONObject("products2");
		for (JSONObject p : BankState.objects(products == null ? null : products.getJSONArray("options"))) {
			if (p.getString("productId").trim().equals(holding.getString("proId").trim())) {
				return new BigDecimal("C".equals(holding.getString("callorPut")) ? p.getString("custcallOffer")
						: p.getString("custputOffer"));
			}
		}
		return null;
	}

	// ---------------------------------------------------------------- data

	/** The user's record lists (records.users.&lt;userid&gt;), made when missing. */
	static JSONObject mine(BankState st, JSONObject user) {
		JSONObject records = PersonalServices.obj(st.seed, "records");
		if (RESOLVED.put(st, Boolean.TRUE) == null) {
			SeedDates.resolve(records);
		}
		return PersonalServices.obj(PersonalServices.obj(records, "users"), user.getString("userid"));
	}

	/** The list of that kind, made when missing (new rows go to the front: newest first). */
	static JSONArray list(JSONObject mine, String kind) {
		return PersonalServices.arr(mine, kind);
	}

	private static List<JSONObject> rows(JSONObject mine, String kind) {
		return BankState.objects(list(mine, kind));
	}

	private static JSONObject accounts(JSONObject user) {
		JSONObject accounts = user.getJSONObject("accounts");
		return accounts == null ? new JSONObject() : accounts;
	}

	/** The user's account of that name when it is open (isOpen "0"), else null. */
	private static JSONObject openAccount(JSONObject user, String name) {
		JSONObject acc = accounts(user).getJSONObject(name);
		return acc != null && "0".equals(acc.getString("isOpen")) ? acc : null;
	}

	/** A reply of the key, value pairs, in that order. */
	private static BankReply reply(String... pairs) {
		JSONObject reply = new JSONObject(true);
		for (int i = 0; i < pairs.length; i += 2) {
			reply.put(pairs[i], pairs[i + 1]);
		}
		return BankReply.json(reply);
	}

	private static String text(JSONObject o, String key) {
		String v = o.getString(key);
		return v == null ? "" : v;
	}

	static JSONObject find(List<JSONObject> rows, String key, String value) {
		for (JSONObject r : rows) {
			if (value != null && value.equals(r.getString(key))) {
				return r;
			}
		}
		return null;
	}

	/** The rows that wanted keeps, in their order. */
	private static List<JSONObject> where(List<JSONObject> rows, Predicate<JSONObject> wanted) {
		List<JSONObject> kept = new ArrayList<JSONObject>();
		for (JSONObject r : rows) {
			if (wanted.test(r)) {
				kept.add(r);
			}
		}
		return kept;
	}

	private static List<JSONObject> page(List<JSONObject> rows, int first, int size) {
		List<JSONObject> page = new ArrayList<JSONObject>();
		for (int i = Math.max(0, first); i < Math.min(rows.size(), first + size); i++) {
			page.add(rows.get(i));
		}
		return page;
	}

	/** A new serial number: prefix, today, then a number counted in records.serial. */
	private static String serial(BankState st, String prefix) {
		JSONObject records = st.seed.getJSONObject("records");
		int n = records.getIntValue("serial") + 1;
		records.put("serial", n);
		return prefix + today() + String.format("%05d", n);
	}

	private static String today() {
		return LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE);
	}

	private static String now(String pattern) {
		return LocalDateTime.now().format(DateTimeFormatter.ofPattern(pattern));
	}

	/** A dot-less amount: its first intDigits digits are the integer part. */
	static BigDecimal dec(String digits, int intDigits) {
		String d = digits.trim();
		return new BigDecimal(d.substring(0, intDigits) + (d.length() > intDigits ? "." + d.substring(intDigits) : ""));
	}

	/** The dot-less amount the app parses: intDigits integer digits, fracDigits fraction digits. */
	static String fixed(BigDecimal value, int intDigits, int fracDigits) {
		String s = value.setScale(fracDigits, RoundingMode.HALF_UP).abs().toPlainString();
		String integer = s.contains(".") ? s.substring(0, s.indexOf('.')) : s;
		String fraction = s.contains(".") ? s.substring(s.indexOf('.') + 1) : "";
		StringBuilder out = new StringBuilder();
		for (int i = integer.length(); i < intDigits; i++) {
			out.append('0');
		}
		return out.append(integer).append(fraction).toString();
	}
}
