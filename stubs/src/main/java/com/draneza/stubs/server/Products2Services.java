// Stands in for the bank's servers: the product category lists (理财, 基金, 保险, 账户贵金属, 外汇,
// 双向宝 quotes, 期权) and the option (期权宝/两得宝) account query, buy and entrust services.
package com.draneza.stubs.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * Data under the seed's "products2" key: lc and funds (list rows as the app reads them; amounts
 * in the fixed-width digit strings, funds' netval and lastnetval times 10000), insuranceTypes,
 * metalQuotes and forexQuotes (buy/sell price and the previous close), twQuotes (双向宝, twType
 * "1" forex, "2" metals, with referencePrice), options (期权 products with their quotes; a
 * negative quote is not offered), pageSize and serialSeq (the last serial number given).
 * The option account is the user's accounts.optionAccount {cardType, currentAccount,
 * centerBankId, account, validState, expFall, isExp, balances{currency letters: "0.00"}}. A buy
 * (E60005) becomes an open holding and an entrust (E60007) a pending order in the lists that
 * RecordsServices keeps (RecordsServices.mine: optionHoldings, optionEntrusts, newest first, in
 * the fixed-width shapes the holdings and records screens read).
 */
class Products2Services {

	private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyyMMdd");
	private static final DateTimeFormatter CLOCK = DateTimeFormatter.ofPattern("HHmmss");
	private static final DateTimeFormatter UPDATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
	private static final List<String> METALS = Arrays.asList("XAU", "GLD", "XAG", "XPT", "SLV", "XPD", "PLD", "PLT");

	static void addTo(BankServer server) {
		server.on("proList", Products2Services::productList);
		server.on("bxTypeQuery", Products2Services::insuranceTypes);
		server.on("queryBCard", (req, st) -> cardQuotes(req, st, "metalQuotes"));
		server.on("queryForexBCard", (req, st) -> cardQuotes(req, st, "forexQuotes"));
		server.on("queryMultipleQuotation_tw", Products2Services::twQuotes);
		server.on("queryXpadoOptionInfoList_op", Products2Services::options);
		server.on("xpadPersonalCustomQuery_op", Products2Services::optionCustomer);
		server.on("xpad_personal_option_buliding", Products2Services::optionBuy);
		server.on("xpad_buy_options_entrust", Products2Services::optionEntrust);
	}

	static JSONObject data(BankState st) {
		JSONObject data = st.seed.getJSONObject("products2");
		if (data == null) {
			data = new JSONObject(true);
			st.seed.put("products2", data);
		}
		return data;
	}

	static List<JSONObject> rows(BankState st, String key) {
		return BankState.objects(data(st).getJSONArray(key));
	}

	/**
	 * {queryType "1" funds | "2" 理财, pageNo (number)} plus the filters -> {hasNextPage "Y"|"N",
	 * list}. 理财: lcexpect "1" under 3%, "2" 3~4%, "3" 4~5%, "4" 5% and up; lcproterm "1" up to
	 * 7 days, "2" 8~30, "3" 31~90, "4" 91~180, "5" 181~365, "6" 366~730, "7" longer (长期); lcprorisk
	 * the risk level; lcordertype 1 yield, 2 term, 3 risk with lcordervalue "1" high to low, "2"
	 * low to high. Funds: jjstat "1" on sale (fnstat 0, 1, 6), "2" not on sale (4, 5, 9, a, b), "3"
	 * redeemable (0, 5); jjtype the fund type; rows carry netchangevalue "+0.11%" and netchangetype
	 * ("1" up, "2" down, "0" even) from netval against lastnetval.
	 */
	static BankReply productList(BankRequest req, BankState st) {
		String type = req.param("queryType");
		List<JSONObject> found = new ArrayList<JSONObject>();
		if ("2".equals(type)) {
			for (JSONObject p : rows(st, "lc")) {
				if (lcMatches(p, req)) {
					found.add(p);
				}
			}
			sortLc(found, req.param("lcordertype"), "1".equals(req.param("lcordervalue")));
		} else if ("1".equals(type)) {
			for (JSONObject f : rows(st, "funds")) {
				if (fundMatches(f, req)) {
					found.add(fundRow(f));
				}
			}
		} else {
			return BankReply.error("PRO001", "查询类型错误");
		}
		int size = Math.max(1, data(st).getIntValue("pageSize"));
		int page = Math.max(1, req.intParam("pageNo", 1));
		JSONArray list = new JSONArray();
		for (int i = (page - 1) * size; i < Math.min(found.size(), page * size); i++) {
			list.add(found.get(i));
		}
		JSONObject reply = new JSONObject(true);
		reply.put("hasNextPage", page * size < found.size() ? "Y" : "N");
		reply.put("list", list);
		return BankReply.json(reply);
	}

	private static boolean lcMatches(JSONObject p, BankRequest req) {
		BigDecimal yield = decimal(p.getString("expectYield"), 15);
		int term = Integer.parseInt(p.getString("proTerm"));
		String expect = req.param("lcexpect");
		if (expect != null) {
			double y = yield.doubleValue();
			boolean ok = "1".equals(expect) ? y < 3 : "2".equals(expect) ? y >= 3 && y < 4
					: "3".equals(expect) ? y >= 4 && y < 5 : "4".equals(expect) && y >= 5;
			if (!ok) {
				return false;
			}
		}
		String termCode = req.param("lcproterm");
		if (termCode != null) {
			int[] upper = {7, 30, 90, 180, 365, 730, Integer.MAX_VALUE};
			int k = Integer.parseInt(termCode.trim()) - 1;
			if (k < 0 || k >= upper.length || term > upper[k] || (k > 0 && term <= upper[k - 1])) {
				return false;
			}
		}
		String risk = req.param("lcprorisk");
		return risk == null || risk.equals(p.getString("proRiskLevel"));
	}

	private static void sortLc(List<JSONObject> found, String orderType, boolean highFirst) {
		Comparator<JSONObject> by;
		if ("1".equals(orderType)) {
			by = Comparator.comparing(p -> decimal(p.getString("expectYield"), 15));
		} else if ("2".equals(orderType)) {
			by = Comparator.comparingInt(p -> Integer.parseInt(p.getString("proTerm")));
		} else if ("3".equals(orderType)) {
			by = Comparator.comparing(p -> p.getString("proRiskLevel"));
		} else {
			return;
		}
		found.sort(highFirst ? by.reversed() : by);
	}

	private static boolean fundMatches(JSONObject f, BankRequest req) {
		String stat = req.param("jjstat");
		String fnstat = f.getString("fnstat");
		if ("1".equals(stat) && !Arrays.asList("0", "1", "6").contains(fnstat)
				|| "2".equals(stat) && !Arrays.asList("4", "5", "9", "a", "b").contains(fnstat)
				|| "3".equals(stat) && !Arrays.asList("0", "5").contains(fnstat)) {
			return false;
		}
		String type = req.param("jjtype");
		return type == null || type.equals(f.getString("fntype"));
	}

	/** A fund as the lists show it: netchangevalue and netchangetype in place of lastnetval. */
	static JSONObject fundRow(JSONObject f) {
		JSONObject row = new JSONObject(true);
		row.putAll(f);
		row.remove("lastnetval");
		BigDecimal now = new BigDecimal(f.getString("netval"));
		BigDecimal last = new BigDecimal(f.getString("lastnetval"));
		BigDecimal pct = now.subtract(last).multiply(BigDecimal.valueOf(100)).divide(last, 2, RoundingMode.HALF_UP);
		row.put("netchangevalue", signed(pct) + "%");
		row.put("netchangetype", changeType(pct));
		return row;
	}

	/** "1" up, "2" down, "0" even. */
	private static String changeType(BigDecimal change) {
		return change.signum() > 0 ? "1" : change.signum() < 0 ? "2" : "0";
	}

	/** The mid of a buying and a selling price against a reference: the difference and it in percent. */
	private static BigDecimal[] change(String buyPrice, String sellPrice, String reference) {
		BigDecimal sell = new BigDecimal(sellPrice);
		BigDecimal ref = new BigDecimal(reference);
		BigDecimal diff = new BigDecimal(buyPrice).add(sell).divide(BigDecimal.valueOf(2)).subtract(ref).setScale(sell.scale(), RoundingMode.HALF_UP);
		return new BigDecimal[] {diff, diff.multiply(BigDecimal.valueOf(100)).divide(ref, 2, RoundingMode.HALF_UP)};
	}

	/** {id} -> {list[{bxTypeCode, bxTypeName, riskTypeName, bxTypeImage}]} of that group. */
	static BankReply insuranceTypes(BankRequest req, BankState st) {
		JSONArray list = new JSONArray();
		for (JSONObject t : rows(st, "insuranceTypes")) {
			if (t.getString("id").equals(req.param("id"))) {
				JSONObject row = new JSONObject(true);
				row.putAll(t);
				row.remove("id");
				list.add(row);
			}
		}
		JSONObject reply = new JSONObject(true);
		reply.put("list", list);
		return BankReply.json(reply);
	}

	/**
	 * queryBCard (account metal) / queryForexBCard (forex): {cardtype, ccygrp?} ->
	 * {bcardList[{firstcoincode, lastcoincode, sellprice, buyprice, netvalue (mid price less the
	 * previous close, signed), netchangevalue ("+0.35%"), netchangetype ("1" up, "2" down, "0"
	 * even), trancode ("S" suspended)}], updateTime}; ccygrp (first + last code) picks one pair.
	 */
	static BankReply cardQuotes(BankRequest req, BankState st, String key) {
		String ccygrp = req.param("ccygrp");
		JSONArray list = new JSONArray();
		for (JSONObject q : rows(st, key)) {
			if (ccygrp != null && !ccygrp.equals(q.getString("firstcoincode") + q.getString("lastcoincode"))) {
				continue;
			}
			BigDecimal[] change = change(q.getString("buyprice"), q.getString("sellprice"), q.getString("close"));
			JSONObject row = new JSONObject(true);
			row.put("firstcoincode", q.getString("firstcoincode"));
			row.put("lastcoincode", q.getString("lastcoincode"));
			row.put("sellprice", q.getString("sellprice"));
			row.put("buyprice", q.getString("buyprice"));
			row.put("netvalue", signed(change[0]));
			row.put("netchangevalue", signed(change[1]) + "%");
			row.put("netchangetype", changeType(change[1]));
			row.put("trancode", q.getString("trancode"));
			list.add(row);
		}
		JSONObject reply = new JSONObject(true);
		reply.put("bcardList", list);
		reply.put("updateTime", LocalDateTime.now().format(UPDATE_TIME));
		return BankReply.json(reply);
	}

	/**
	 * {sccyid, twType "1" forex | "2" metals, twOrder "0" as listed | "1" by change high to low |
	 * "-1" low to high} -> {rcdcnt (string), items[{ccygrp, ccygrpNm, buyrat, selrat,
	 * referencePrice, currDiff, currPercentDiff "x.xx%", tranCode}], updateTime}.
	 */
	static BankReply twQuotes(BankRequest req, BankState st) {
		String twType = req.param("twType") == null ? "1" : req.param("twType");
		List<JSONObject> items = new ArrayList<JSONObject>();
		for (JSONObject q : rows(st, "twQuotes")) {
			if (!twType.equals(q.getString("twType"))) {
				continue;
			}
			items.add(twRow(q));
		}
		String order = req.param("twOrder");
		Comparator<JSONObject> byChange = Comparator.comparing(r -> new BigDecimal(
				r.getString("currPercentDiff").replace("%", "").replace("+", "")));
		if ("1".equals(order)) {
			items.sort(byChange.reversed());
		} else if ("-1".equals(order)) {
			items.sort(byChange);
		}
		JSONObject reply = new JSONObject(true);
		reply.put("rcdcnt", String.valueOf(items.size()));
		reply.put("items", new JSONArray(new ArrayList<Object>(items)));
		reply.put("updateTime", LocalDateTime.now().format(UPDATE_TIME));
		return BankReply.json(reply);
	}

	/**
	 * A 双向宝 quote as the lists show it: ccygrp, ccygrpNm, buyrat, selrat, referencePrice, currDiff
	 * (the mid price less referencePrice, signed), currPercentDiff ("+0.12%"), tranCode.
	 */
	static JSONObject twRow(JSONObject q) {
		BigDecimal[] change = change(q.getString("buyrat"), q.getString("selrat"), q.getString("referencePrice"));
		JSONObject row = new JSONObject(true);
		row.put("ccygrp", q.getString("ccygrp"));
		row.put("ccygrpNm", q.getString("ccygrpNm"));
		row.put("buyrat", q.getString("buyrat"));
		row.put("selrat", q.getString("selrat"));
		row.put("referencePrice", q.getString("referencePrice"));
		row.put("currDiff", signed(change[0]));
		row.put("currPercentDiff", signed(change[1]) + "%");
		row.put("tranCode", q.getString("tranCode"));
		return row;
	}

	/**
	 * {productType "O", optionType, currencyPairId, termId, callorput, valuationType (each "" for
	 * any), sort "A" as listed | "B" strike low to high | "C" expiry near to far} ->
	 * {xpadoOptionQueryResponse{rcdcnt (a number), xpadoOptionList[product rows]}}.
	 */
	static BankReply options(BankRequest req, BankState st) {
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject o : rows(st, "options")) {
			boolean wanted = true;
			for (String key : new String[] {"optionType", "currencyPairId", "termId", "callorput", "valuationType"}) {
				wanted = wanted && same(req.param(key), o.getString(key));
			}
			if (wanted) {
				found.add(o);
			}
		}
		String sort = req.param("sort");
		if ("B".equals(sort)) {
			found.sort(Comparator.comparing(o -> new BigDecimal(o.getString("strike"))));
		} else if ("C".equals(sort)) {
			found.sort(Comparator.comparing(o -> o.getString("expireDate")));
		}
		JSONObject response = new JSONObject(true);
		response.put("rcdcnt", found.size());
		response.put("xpadoOptionList", new JSONArray(new ArrayList<Object>(found)));
		JSONObject reply = new JSONObject(true);
		reply.put("xpadoOptionQueryResponse", response);
		return BankReply.json(reply);
	}

	private static boolean same(String wanted, String value) {
		return wanted == null || wanted.trim().isEmpty() || wanted.trim().equals(value);
	}

	/**
	 * E60026 {certType, idNo} of the signed-in customer -> {isEmpty "1", isExist "1", cardType,
	 * currentAccount, centerBankId, account, validState ("0" normal, "1" closed, "2" reported
	 * lost), expFall ("0" risk assessment expired), isExp} or {isEmpty "0", isExist "0"} without an
	 * option account; 47O163 when the document is not the customer's.
	 */
	static BankReply optionCustomer(BankRequest req, BankState st) {
		JSONObject user = st.caller(req);
		if (user == null) {
			return BankReply.expired();
		}
		JSONObject info = BankState.info(user);
		if (!String.valueOf(req.param("idNo")).equals(info.getString("idno"))
				|| !String.valueOf(req.param("certType")).equals(info.getString("idtype"))) {
			return BankReply.error("47O163", "客户证件信息不存在");
		}
		JSONObject acc = optionAccount(user);
		JSONObject reply = new JSONObject(true);
		if (acc == null) {
			reply.put("isEmpty", "0");
			reply.put("isExist", "0");
			return BankReply.json(reply);
		}
		reply.put("isEmpty", "1");
		reply.put("isExist", "1");
		for (String key : new String[] {"cardType", "currentAccount", "centerBankId", "account", "validState",
				"expFall", "isExp"}) {
			reply.put(key, acc.getString(key));
		}
		return BankReply.json(reply);
	}

	/**
	 * E60005 buy (期权宝) or sell (两得宝, optionType "S") at the market price. The price sent must
	 * be within limit points (1 point = 0.01) of the current quote: the bid of callorPut when
	 * buying, custcallOffer (calAmount "0") or custputOffer ("1") when selling. The premium, face
	 * value × price / 100 (× price for metals), in 美元 when either leg is USD, else the base
	 * currency, is taken from (buying) or paid into (selling) the option account's balance. ->
	 * {serialNo, proId, amount, price, premium, premiumCcy, tradeDate, tradeTime}.
	 */
	static BankReply optionBuy(BankRequest req, BankState st) {
		JSONObject user = st.caller(req);
		if (user == null) {
			return BankReply.expired();
		}
		JSONObject acc = tradingAccount(user, req);
		if (acc == null) {
			return BankReply.error("47O012", "期权交易账户不存在或状态异常");
		}
		JSONObject product = requestedOption(st, req);
		if (product == null) {
			return BankReply.error("47O101", "期权产品不存在");
		}
		boolean selling = "S".equals(product.getString("optionType"));
		String callorPut = req.param("callorPut");
		if (!"C".equals(callorPut) && !"P".equals(callorPut)) {
			return BankReply.error("47O021", "买卖方向错误");
		}
		String quoteKey = selling ? ("1".equals(req.param("calAmount")) ? "custputOffer" : "custcallOffer")
				: ("C".equals(callorPut) ? "custcallBid" : "custputBid");
		BigDecimal quote = new BigDecimal(product.getString(quoteKey));
		BigDecimal amount = number(req.param("amount"));
		BigDecimal price = number(req.param("price"));
		BigDecimal limit = req.param("limit") == null ? BigDecimal.ZERO : number(req.param("limit"));
		if (quote.signum() < 0) {
			return BankReply.error("47O030", "该方向暂无报价，不能交易");
		}
		if (amount == null || amount.signum() <= 0) {
			return BankReply.error("47O020", "期权面值必须大于0");
		}
		if (price == null || limit == null || limit.signum() < 0) {
			return BankReply.error("47O022", "价格或容忍点差错误");
		}
		if (price.subtract(quote).abs().compareTo(limit.multiply(new BigDecimal("0.01"))) > 0) {
			return BankReply.error("47O031", "报价已变动为" + product.getString(quoteKey) + "，超出容忍点差，请重新下单");
		}
		String pair = product.getString("currencyPairId");
		BigDecimal premium = premium(pair, amount, quote).setScale(2, RoundingMode.HALF_UP);
		String ccy = premiumCurrency(pair);
		JSONObject balances = acc.getJSONObject("balances");
		if (balances == null) {
			balances = new JSONObject(true);
			acc.put("balances", balances);
		}
		BigDecimal balance = balances.getString(ccy) == null ? BigDecimal.ZERO : new BigDecimal(balances.getString(ccy));
		if (!selling && balance.compareTo(premium) < 0) {
			return BankReply.error("47O041", "账户余额不足，期权费" + premium.toPlainString() + ccy);
		}
		balances.put(ccy, (selling ? balance.add(premium) : balance.subtract(premium)).setScale(2, RoundingMode.HALF_UP).toPlainString());
		String[] legs = pair.split("/");
		BigDecimal strike = new BigDecimal(product.getString("strike"));
		boolean inQuote = "1".equals(req.param("calAmount"));
		LocalDateTime now = LocalDateTime.now();
		JSONObject holding = new JSONObject(true);
		holding.put("serialNo", nextSerial(st, "OP", now));
		holding.put("proId", product.getString("productId"));
		holding.put("cyCodeName1", legs[0]);
		holding.put("cyCodeName2", legs[1]);
		holding.put("optionType", product.getString("optionType"));
		holding.put("callorPut", callorPut);
		holding.put("strikeRate", RecordsServices.fixed(strike, 8, 4));
		holding.put("expDate", product.getString("expireDate"));
		holding.put("tradeDate", now.format(DAY));
		holding.put("tradeTime", now.format(CLOCK));
		holding.put("calAmount", inQuote ? "1" : "0");
		holding.put("amount1", RecordsServices.fixed(inQuote ? amount.divide(strike, 2, RoundingMode.HALF_UP) : amount, 16, 2));
		holding.put("amount2", RecordsServices.fixed(inQuote ? amount : amount.multiply(strike), 16, 2));
		holding.put("premiumRatio", RecordsServices.fixed(quote, 6, 4));
		holding.put("premium", RecordsServices.fixed(premium, 16, 2));
		holding.put("state", "0");
		holding.put("pip", String.format("%04d", limit.intValue()));
		holding.put("flatDate", "00000000");
		holding.put("flatTime", "000000");
		holding.put("flatPremium", RecordsServices.fixed(BigDecimal.ZERO, 16, 2));
		holding.put("flatexchFree", RecordsServices.fixed(BigDecimal.ZERO, 6, 4));
		RecordsServices.list(RecordsServices.mine(st, user), "optionHoldings").add(0, holding);
		JSONObject reply = new JSONObject(true);
		reply.put("serialNo", holding.getString("serialNo"));
		reply.put("proId", holding.getString("proId"));
		reply.put("amount", amount.setScale(2, RoundingMode.HALF_UP).toPlainString());
		reply.put("price", product.getString(quoteKey));
		reply.put("premium", premium.toPlainString());
		reply.put("premiumCcy", ccy);
		reply.put("tradeDate", holding.getString("tradeDate"));
		reply.put("tradeTime", holding.getString("tradeTime"));
		return BankReply.json(reply);
	}

	/**
	 * E60007 entrust (挂单): orderType "0" (费率委托: amount is the face value) or "1" (汇率委托:
	 * amount is the premium), orderMode "P" (获利) or "S" (止损), price, and an end time
	 * exporeDate yyyyMMdd + exporeTime HHmmss that is still to come and before the product's expiry
	 * day. -> {orderNo, proId, status "0", orderDate, orderTime}.
	 */
	static BankReply optionEntrust(BankRequest req, BankState st) {
		JSONObject user = st.caller(req);
		if (user == null) {
			return BankReply.expired();
		}
		if (tradingAccount(user, req) == null) {
			return BankReply.error("47O012", "期权交易账户不存在或状态异常");
		}
		JSONObject product = requestedOption(st, req);
		if (product == null) {
			return BankReply.error("47O101", "期权产品不存在");
		}
		String orderType = req.param("orderType");
		String orderMode = req.param("orderMode");
		if (!"0".equals(orderType) && !"1".equals(orderType) || !"P".equals(orderMode) && !"S".equals(orderMode)) {
			return BankReply.error("47O023", "委托方式或委托类型错误");
		}
		BigDecimal amount = number(req.param("amount"));
		BigDecimal price = number(req.param("price"));
		if (amount == null || amount.signum() <= 0 || price == null || price.signum() <= 0) {
			return BankReply.error("47O020", "委托金额和委托价格必须大于0");
		}
		LocalDateTime end;
		try {
			end = LocalDateTime.parse(req.param("exporeDate") + req.param("exporeTime"),
					DateTimeFormatter.ofPattern("yyyyMMddHHmmss"));
		} catch (DateTimeParseException | NullPointerException e) {
			return BankReply.error("47O024", "委托到期时间格式错误");
		}
		LocalDateTime now = LocalDateTime.now();
		if (!end.isAfter(now)) {
			return BankReply.error("47O051", "委托到期时间已过");
		}
		if (!end.toLocalDate().isBefore(LocalDate.parse(product.getString("expireDate"), DAY))) {
			return BankReply.error("47O050", "委托到期日要小于产品到期日");
		}
		String pair = product.getString("currencyPairId");
		boolean byFee = "0".equals(orderType);
		BigDecimal premium = byFee ? premium(pair, amount, price) : amount;
		JSONObject order = new JSONObject(true);
		order.put("serialNo", nextSerial(st, "OE", now));
		order.put("sourceNo", "");
		order.put("proId", product.getString("productId"));
		order.put("cyCodeName1", pair.split("/")[0]);
		order.put("cyCodeName2", pair.split("/")[1]);
		order.put("optionType", product.getString("optionType"));
		order.put("callorPut", req.param("callorPut"));
		order.put("strikeRate", RecordsServices.fixed(new BigDecimal(product.getString("strike")), 8, 4));
		order.put("expDate", product.getString("expireDate"));
		order.put("calAmount", "0");
		order.put("amount", RecordsServices.fixed(amount, 16, 2));
		order.put("orderMode", orderMode);
		order.put("orderTran", "L");
		order.put("dataType", "0");
		order.put("orderType", orderType);
		order.put("premiumRatio", RecordsServices.fixed(byFee ? price : BigDecimal.ZERO, 6, 4));
		order.put("orderRate", RecordsServices.fixed(byFee ? BigDecimal.ZERO : price, 6, 4));
		order.put("orderDate", now.format(DAY));
		order.put("orderTime", now.format(CLOCK));
		order.put("orderEndDate", req.param("exporeDate"));
		order.put("orderEndTime", req.param("exporeTime"));
		order.put("premium", RecordsServices.fixed(premium, 16, 2));
		order.put("premiumPayment", premiumCurrency(pair));
		order.put("noteType", req.param("noteType"));
		order.put("status", "0");
		RecordsServices.list(RecordsServices.mine(st, user), "optionEntrusts").add(0, order);
		JSONObject reply = new JSONObject(true);
		reply.put("orderNo", order.getString("serialNo"));
		for (String key : new String[] {"proId", "status", "orderDate", "orderTime"}) {
			reply.put(key, order.getString(key));
		}
		return BankReply.json(reply);
	}

	static JSONObject optionAccount(JSONObject user) {
		JSONObject accounts = user.getJSONObject("accounts");
		return accounts == null ? null : accounts.getJSONObject("optionAccount");
	}

	/** The user's option account when the request names it (accNo, jobType, bankCode) and it is in use. */
	private static JSONObject tradingAccount(JSONObject user, BankRequest req) {
		JSONObject acc = optionAccount(user);
		if (acc == null || !"0".equals(acc.getString("validState"))
				|| !acc.getString("currentAccount").trim().equals(req.param("accNo"))
				|| !acc.getString("cardType").trim().equals(req.param("jobType"))
				|| !acc.getString("centerBankId").trim().equals(req.param("bankCode"))) {
			return null;
		}
		return acc;
	}

	static JSONObject option(BankState st, String productId) {
		for (JSONObject o : rows(st, "options")) {
			if (o.getString("productId").equals(productId)) {
				return o;
			}
		}
		return null;
	}

	/** The product a buy or entrust names (proId, and ccypAir when sent), or null. */
	private static JSONObject requestedOption(BankState st, BankRequest req) {
		JSONObject product = option(st, req.param("proId"));
		return product == null || !same(req.param("ccypAir"), product.getString("currencyPairId")) ? null : product;
	}

	/** Face value × price / 100 (× price for metals). */
	private static BigDecimal premium(String pair, BigDecimal amount, BigDecimal price) {
		return isMetal(pair) ? amount.multiply(price) : amount.multiply(price).divide(BigDecimal.valueOf(100));
	}

	static boolean isMetal(String pair) {
		for (String m : METALS) {
			if (pair.contains(m)) {
				return true;
			}
		}
		return false;
	}

	/** 美元 when either leg is USD, else the base currency (as the detail screens show it). */
	static String premiumCurrency(String pair) {
		String[] legs = pair.trim().split("/");
		return "USD".equals(legs[0]) || "USD".equals(legs[1]) ? "USD" : legs[0];
	}

	private static String nextSerial(BankState st, String prefix, LocalDateTime now) {
		int seq = data(st).getIntValue("serialSeq") + 1;
		data(st).put("serialSeq", seq);
		return prefix + now.format(DAY) + String.format("%08d", seq);
	}

	/** A fixed-width digit string with the point after index digits ("00000000000000485", 15). */
	static BigDecimal decimal(String digits, int index) {
		return new BigDecimal(digits.substring(0, index) + "." + digits.substring(index));
	}

	private static BigDecimal number(String text) {
		try {
			return text == null ? null : new BigDecimal(text.trim());
		} catch (NumberFormatException e) {
			return null;
		}
	}

	private static String signed(BigDecimal value) {
		return (value.signum() > 0 ? "+" : "") + value.toPlainString();
	}
}
