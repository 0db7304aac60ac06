// Stands in for the bank's servers: the second market (转让市场) of LC products — listings and their
// detail, the fee trial and publishing of a listing, cancelling it, buy orders (delisting), their
// SMS/eToken payment and cancelling, holdings, the buy and transfer agreements, the trade card of
// an account (getcardno), the customer check before buying and the LC risk assessment.
package com.draneza.stubs.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import static com.draneza.stubs.server.PersonalServices.signedIn;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.security.SecureRandom;
import java.text.DecimalFormat;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

/**
 * Data: seed key "secondmarket". products: proId -> {proName, brandName, proCur, proRisk ("0" low ..
 * "4" high), exYield (percent), intSDate, endDate, bancsName}; holdings: userid -> [{serailNo,
 * proId, holdCnt, sellBal (listed, not sold yet), selledBal (sold so far), costPrice, buyDate,
 * assignMentBal}] (avlCnt = holdCnt - sellBal); listings: [{serailNo, seller, proId, holdingNo,
 * tranPrice, tranCashUnit, surCashUnit (not sold yet), subPickCashUnit (not sold nor held by an
 * unpaid order), partPermit, isSetBidStart, bidStartUnit, pubDate, validDate, state (00 on sale, 01
 * all held by unpaid orders, 02 sold out, 04 cancelled, 05 expired)}]; orders: [{serialNo, buyer,
 * listingNo, tranCashUnit, tranPrice, pickTime, timeLimit (minutes to pay), state (00 to pay, 02
 * paid, 03 cancelled, 04 expired), tradeDate}]; buyTreaties: buy order number without leading
 * zeros -> the signed buy agreement; pending: uuid -> a prepared listing awaiting SMS/eToken
 * confirmation; sms: userid -> the last code sent {code, rsCode, rsEtoken}; risk: userid -> LC risk
 * assessment {cusrank "1".."5", evadate} (a newer one in PersonalServices' risk "1" wins); orgs:
 * branch (a card's probank) -> org code. Share counts and prices are kept as plain decimals ("50000",
 * "1.0040") and sent as the fixed-width digit strings the app parses. Money moves on the trade
 * (LC) accounts' cards in PersonalServices' balances. "@-5d" in the seed is five days before today
 * (yyyyMMdd), "@-5d:pattern" that day in the pattern, "@now" this minute (yyyyMMddHHmmss): see
 * SeedDates.
 */
class SecondMarketServices {
	static final String SEED_KEY = "secondmarket";
	private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyyMMdd");
	private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyyMMddHHmmss");
	private static final BigDecimal MIN_SHARES = new BigDecimal("50000");
	private static final BigDecimal WAN = new BigDecimal("10000");
	private static final BigDecimal DAYS_A_YEAR = new BigDecimal("365");
	private static final BigDecimal HUNDRED = new BigDecimal("100");
	private static final SecureRandom RANDOM = new SecureRandom();

	static void addTo(BankServer server) {
		SeedDates.resolve(secondMarket(server.state()));
		server.on("hang_order_list_query", SecondMarketServices::listings);
		server.on("hang_order_detail_query", SecondMarketServices::listingDetail);
		server.on("hang_order_prepare_query", signedIn(SecondMarketServices::saleTrial));
		server.on("hang_order_prepare_publish", signedIn(SecondMarketServices::prepareListing));
		server.on("hangOrderPublish.do", doSignedIn(SecondMarketServices::publishListing));
		server.on("hang_order_status_update", signedIn(SecondMarketServices::cancelListing));
		server.on("customCheck.do", doSignedIn(SecondMarketServices::customerCheck));
		server.on("delist_exchange", signedIn(SecondMarketServices::placeOrder));
		server.on("save_buy_treaty", signedIn((req, st, user) -> signBuyTreaty(req, st, user, false)));
		server.on("update_buy_treaty", signedIn((req, st, user) -> signBuyTreaty(req, st, user, true)));
		server.on("codeSend.do", doSignedIn(SecondMarketServices::sendCode));
		server.on("delistConfirm.do", doSignedIn(SecondMarketServices::payOrder));
		server.on("delist_order_query", signedIn(SecondMarketServices::orders));
		server.on("delist_order_status_update", signedIn(SecondMarketServices::cancelOrder));
		server.on("custom_position_query", signedIn(SecondMarketServices::holdings));
		server.on("query_buy_treaty", signedIn(SecondMarketServices::buyTreaty));
		server.on("query_trans_treaty", signedIn(SecondMarketServices::transferTreaty));
		server.on("getcardno", signedIn(SecondMarketServices::tradeCard));
		if (server.find("cusrisksearch") == null) {
			server.on("cusrisksearch", signedIn(SecondMarketServices::riskSearch));
		}
	}

	// ---------------------------------------------------------------- listings

	/**
	 * {option "0" market | "1" mine, proName, state (one digit: rows "0"+state), pageNo, pageSize}
	 * -> rows (listing rows, newest first), endFlag ("1" more), pageNo (the next page). The market
	 * shows what is on sale (00); "mine" needs the signed-in user.
	 */
	static BankReply listings(BankRequest req, BankState st) {
		expire(st);
		List<JSONObject> rows = new ArrayList<JSONObject>();
		if ("1".equals(req.param("option"))) {
			JSONObject user = st.caller(req);
			if (user == null) {
				return BankReply.expired();
			}
			String state = req.param("state");
			for (JSONObject l : list(secondMarket(st), "listings")) {
				if (uid(user).equals(l.getString("seller")) && (state == null || ("0" + state).equals(l.getString("state")))) {
					rows.add(l);
				}
			}
		} else {
			String name = req.param("proName");
			for (JSONObject l : list(secondMarket(st), "listings")) {
				if ("00".equals(l.getString("state")) && (name == null || product(st, l).getString("proName").contains(name.trim()))) {
					rows.add(l);
				}
			}
		}
		rows.sort(Comparator.comparing((JSONObject l) -> l.getString("pubDate")).thenComparing(l -> l.getString("serailNo")).reversed());
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (JSONObject l : rows) {
			out.add(listingRow(st, l));
		}
		return BankReply.json(page(out, req));
	}

	/** {serailNo} -> the listing's fields, flat (see listingRow); E100 when there is none. */
	static BankReply listingDetail(BankRequest req, BankState st) {
		expire(st);
		JSONObject l = listing(st, req.param("serailNo"));
		if (l == null) {
			return BankReply.error("E100", "挂单不存在");
		}
		return BankReply.json(listingRow(st, l));
	}

	/**
	 * Fee trial of selling part of a holding: {accNo, proId, tranPrice (18, 4 decimals),
	 * tranCashUnit (22, 2 decimals)} -> convertPrice (the holding's accrued value a share), priceMin
	 * and priceMax (the buyer's yield band of a rational price, percent), overPriceLimit ("1" when
	 * the price gives the buyer a yield outside it), cashFee, holdYield (the seller's annual yield
	 * at this price), matYield (the buyer's), remainTerm.
	 */
	static BankReply saleTrial(BankRequest req, BankState st, JSONObject user) {
		Object[] checked = checkSale(req, st, user);
		if (checked[0] instanceof BankReply) {
			return (BankReply) checked[0];
		}
		JSONObject h = (JSONObject) checked[0];
		BigDecimal price = (BigDecimal) checked[1];
		BigDecimal shares = (BigDecimal) checked[2];
		JSONObject p = products(st).getJSONObject(h.getString("proId"));
		BigDecimal matYield = buyerYield(p, price);
		BigDecimal ex = PersonalServices.amount(p, "exYield");
		BigDecimal band = PersonalServices.amount(secondMarket(st), "priceBand");
		BigDecimal min = ex.subtract(band).max(BigDecimal.ZERO);
		BigDecimal max = ex.add(band);
		JSONObject reply = new JSONObject(true);
		reply.put("overPriceLimit", matYield.compareTo(min) < 0 || matYield.compareTo(max) > 0 ? "1" : "0");
		reply.put("convertPrice", fixed(accruedValue(p), 6, 4));
		reply.put("priceMax", fixed(max, 6, 2));
		reply.put("priceMin", fixed(min, 6, 2));
		reply.put("cashFee", fixed(fee(st, price.multiply(shares)), 15, 2));
		reply.put("holdYield", fixed(sellerYield(h, price), 16, 2));
		reply.put("matYield", fixed(matYield, 16, 2));
		reply.put("remainTerm", String.valueOf(remainTerm(p)));
		return BankReply.json(reply);
	}

	/**
	 * Prepares a listing of part of a holding: the trial's fields plus validDays, partPermit,
	 * isSetBidStart, bidStartUnit (22), subOption "0" (new). Kept under a new cacheUuid until
	 * hangOrderPublish.do confirms it; answers proName proId proCur proExYield proRisk tranPrice
	 * tranCashUnit partPermit isSetBidStart bidStartUnit cashFee validDate cacheUuid.
	 */
	static BankReply prepareListing(BankRequest req, BankState st, JSONObject user) {
		if (!"0".equals(req.param("subOption"))) {
			return BankReply.error("E209", "暂不支持修改挂单");
		}
		Object[] checked = checkSale(req, st, user);
		if (checked[0] instanceof BankReply) {
			return (BankReply) checked[0];
		}
		JSONObject h = (JSONObject) checked[0];
		BigDecimal price = (BigDecimal) checked[1];
		BigDecimal shares = (BigDecimal) checked[2];
		JSONObject p = products(st).getJSONObject(h.getString("proId"));
		if (shares.compareTo(MIN_SHARES) < 0) {
			return BankReply.error("E205", "售卖份额不能小于五万份");
		}
		int validDays = req.intParam("validDays", 0);
		if (validDays <= 0 || validDays > remainTerm(p)) {
			return BankReply.error("E206", "交易有效期须大于0且不超过剩余期限");
		}
		String partPermit = "1".equals(req.param("partPermit")) ? "1" : "0";
		String bidSet = "1".equals(req.param("isSetBidStart")) ? "1" : "0";
		BigDecimal bidStart = BigDecimal.ZERO;
		if ("0".equals(partPermit) && "1".equals(bidSet)) {
			return BankReply.error("E207", "不允许部分购买时不能设置最低购买份额");
		}
		if ("1".equals(bidSet)) {
			bidStart = parseFixed(req.param("bidStartUnit"), 2);
			if (bidStart == null || bidStart.compareTo(MIN_SHARES) < 0 || bidStart.compareTo(shares) > 0) {
				return BankReply.error("E208", "最低购买份额须在五万份与售卖份额之间");
			}
		}
		String uuid = UUID.randomUUID().toString().replace("-", "");
		JSONObject pending = new JSONObject(true);
		pending.put("seller", uid(user));
		pending.put("proId", h.getString("proId"));
		pending.put("holdingNo", h.getString("serailNo"));
		pending.put("accNo", req.param("accNo"));
		pending.put("tranPrice", price.toPlainString());
		pending.put("tranCashUnit", plain(shares));
		pending.put("partPermit", partPermit);
		pending.put("isSetBidStart", bidSet);
		pending.put("bidStartUnit", plain(bidStart));
		pending.put("validDays", String.valueOf(validDays));
		obj(secondMarket(st), "pending").put(uuid, pending);
		JSONObject reply = new JSONObject(true);
		reply.put("proName", p.getString("proName"));
		reply.put("proId", h.getString("proId"));
		reply.put("proCur", p.getString("proCur"));
		reply.put("proExYield", fixed(PersonalServices.amount(p, "exYield"), 15, 2));
		reply.put("proRisk", p.getString("proRisk"));
		reply.put("tranPrice", fixed(price, 14, 4));
		reply.put("tranCashUnit", fixed(shares, 20, 2));
		reply.put("partPermit", partPermit);
		reply.put("isSetBidStart", bidSet);
		reply.put("bidStartUnit", fixed(bidStart, 20, 2));
		reply.put("cashFee", fixed(fee(st, price.multiply(shares)), 15, 2));
		reply.put("validDate", today().plusDays(validDays).format(DAY));
		reply.put("cacheUuid", uuid);
		return BankReply.json(reply);
	}

	/** The holding, price and share count of a sale request, or an error reply in [0]. */
	private static Object[] checkSale(BankRequest req, BankState st, JSONObject user) {
		JSONObject account = lcAccount(user);
		if (account == null) {
			return new Object[] {BankReply.error("3800015", "您尚未登记理财交易账户")};
		}
		if (req.param("accNo") != null && !req.param("accNo").equals(account.getString("accno"))) {
			return new Object[] {BankReply.error("E200", "交易账户不符")};
		}
		JSONObject h = holding(st, user, req.param("proId"));
		if (h == null) {
			return new Object[] {BankReply.error("E201", "您未持有该产品")};
		}
		BigDecimal price = parseFixed(req.param("tranPrice"), 4);
		if (price == null || price.signum() <= 0) {
			return new Object[] {BankReply.error("E203", "售卖价格必须大于0")};
		}
		BigDecimal shares = parseFixed(req.param("tranCashUnit"), 2);
		if (shares == null || shares.signum() <= 0) {
			return new Object[] {BankReply.error("E204", "售卖份额不能为0")};
		}
		if (shares.compareTo(available(h)) > 0) {
			return new Object[] {BankReply.error("E202", "售卖份额超过可售卖份额")};
		}
		if (!"1".equals(h.getString("assignMentBal")) && shares.compareTo(available(h)) != 0) {
			return new Object[] {BankReply.error("E210", "该产品不允许部分售卖")};
		}
		return new Object[] {h, price, shares};
	}

	/**
	 * GET ?uuid (a prepared listing), SMS code and eToken (dynamicpass rcEncypt etokenval
	 * etokenRcEncypt), userName certType certificateNo phone ... -> head/body: the listing goes on
	 * sale (state 00) and the holding's shares move to sellBal; body state serailNo proName
	 * tranCashUnit (万份) tranPrice pubDate validDate.
	 */
	static BankReply publishListing(BankRequest req, BankState st, JSONObject user) {
		BankReply wrong = checkCodes(req, st, user);
		if (wrong != null) {
			return wrong;
		}
		JSONObject pending = obj(secondMarket(st), "pending").getJSONObject(str(req.param("uuid")));
		if (pending == null || !uid(user).equals(pending.getString("seller"))) {
			return head("50", "售卖信息已失效，请重新提交", null);
		}
		JSONObject h = holdingNo(st, uid(user), pending.getString("holdingNo"));
		BigDecimal shares = PersonalServices.amount(pending, "tranCashUnit");
		if (h == null || shares.compareTo(available(h)) > 0) {
			return head("50", "可售卖份额不足", null);
		}
		obj(secondMarket(st), "pending").remove(req.param("uuid"));
		JSONObject l = new JSONObject(true);
		l.put("serailNo", nextSerial(st));
		l.put("seller", uid(user));
		l.put("proId", pending.getString("proId"));
		l.put("holdingNo", pending.getString("holdingNo"));
		l.put("accNo", pending.getString("accNo"));
		l.put("tranPrice", pending.getString("tranPrice"));
		l.put("tranCashUnit", plain(shares));
		l.put("surCashUnit", plain(shares));
		l.put("subPickCashUnit", plain(shares));
		l.put("partPermit", pending.getString("partPermit"));
		l.put("isSetBidStart", pending.getString("isSetBidStart"));
		l.put("bidStartUnit", pending.getString("bidStartUnit"));
		l.put("pubDate", today().format(DAY));
		l.put("validDate", today().plusDays(Integer.parseInt(pending.getString("validDays"))).format(DAY));
		l.put("state", "00");
		arr(secondMarket(st), "listings").add(l);
		add(h, "sellBal", shares);
		JSONObject body = new JSONObject(true);
		body.put("state", "00");
		body.put("serailNo", l.getString("serailNo"));
		body.put("proName", product(st, l).getString("proName"));
		body.put("tranCashUnit", wan(shares));
		body.put("tranPrice", price(l));
		body.put("pubDate", l.getString("pubDate"));
		body.put("validDate", l.getString("validDate"));
		return head("00", "", body);
	}

	/**
	 * {serailNo, option "3" (cancel)} of one's own listing -> state "04" and its unsold shares go
	 * back to the holding; "05" when it had expired already. A listing with unpaid orders, or not on
	 * sale, stays.
	 */
	static BankReply cancelListing(BankRequest req, BankState st, JSONObject user) {
		expire(st);
		JSONObject l = myListing(st, user, req.param("serailNo"));
		if (l == null) {
			return BankReply.error("E101", "挂单不存在");
		}
		if (!"3".equals(req.param("option"))) {
			return BankReply.error("E105", "不支持的操作");
		}
		String state = l.getString("state");
		if (!"05".equals(state)) {
			if (!"00".equals(state) && !"01".equals(state)) {
				return BankReply.error("E104", "该挂单当前状态不能撤销");
			}
			if (!unpaidOrders(st, l).isEmpty()) {
				return BankReply.error("E103", "该挂单有待付款的订单，暂不能撤销");
			}
			l.put("state", "04");
			unlist(st, l);
		}
		JSONObject reply = new JSONObject(true);
		reply.put("serailNo", l.getString("serailNo"));
		reply.put("state", l.getString("state"));
		return BankReply.json(reply);
	}

	// ---------------------------------------------------------------- buying

	/**
	 * GET ?proId -> head/body: stat "00" with the trade account (body accno accali accrem bankCode
	 * cardNo) when the customer may buy; "11" no LC trade account, "32" never assessed, "21"
	 * assessment expired, "31" the product is riskier than the customer's rank.
	 */
	static BankReply customerCheck(BankRequest req, BankState st, JSONObject user) {
		JSONObject p = products(st).getJSONObject(str(req.param("proId")));
		if (p == null) {
			return head("50", "产品不存在", null);
		}
		JSONObject account = lcAccount(user);
		if (account == null) {
			return head("11", "未开通理财交易账户", null);
		}
		JSONObject risk = risk(st, user, "1");
		if (risk == null) {
			return head("32", "未做过风险评估", null);
		}
		if (riskExpired(risk)) {
			return head("21", "风险评估已过期", null);
		}
		if (beyondRisk(p, risk)) {
			return head("31", "风险等级不匹配", null);
		}
		JSONObject card = cardOf(user, account);
		JSONObject body = new JSONObject(true);
		body.put("accno", account.getString("accno"));
		body.put("accali", str(account.getString("accali")));
		body.put("accrem", account.getString("accrem"));
		body.put("bankCode", orgId(st, card));
		body.put("cardNo", card == null ? account.getString("accno") : card.getString("accno"));
		return head("00", "", body);
	}

	/**
	 * Buys (part of) a listing: {listingNo, accNo (the LC trade account), certificateNo,
	 * tranCashUnit (22)} -> an order to pay within timeLimit minutes: serailNo listingNo proId
	 * proName proCur intSDate endDate tranCashUnit tranPrice matYield exYield proRisk timeLimit
	 * beypRisk. The shares are held for it (subPickCashUnit). E009 not on sale, E940 bought today.
	 */
	static BankReply placeOrder(BankRequest req, BankState st, JSONObject user) {
		expire(st);
		JSONObject l = listing(st, req.param("listingNo"));
		if (l == null || !"00".equals(l.getString("state"))) {
			return BankReply.error("E009", "该产品不在可买入时间范围");
		}
		if (uid(user).equals(l.getString("seller"))) {
			return BankReply.error("E012", "不能购买本人发布的产品");
		}
		JSONObject account = lcAccount(user);
		if (account == null) {
			return BankReply.error("3800015", "您尚未登记理财交易账户");
		}
		if (!account.getString("accno").equals(req.param("accNo"))) {
			return BankReply.error("E013", "交易账户不符");
		}
		if (!BankState.info(user).getString("idno").equals(req.param("certificateNo"))) {
			return BankReply.error("E014", "证件信息不符");
		}
		BigDecimal shares = parseFixed(req.param("tranCashUnit"), 2);
		BigDecimal left = PersonalServices.amount(l, "subPickCashUnit");
		if (shares == null || shares.compareTo(MIN_SHARES) < 0) {
			return BankReply.error("E015", "购买份额不小于5万份");
		}
		if (shares.compareTo(left) > 0) {
			return BankReply.error("E016", "购买份额超过剩余份额");
		}
		if (!"1".equals(l.getString("partPermit")) && shares.compareTo(left) != 0) {
			return BankReply.error("E017", "该产品不允许部分购买");
		}
		if ("1".equals(l.getString("isSetBidStart")) && shares.compareTo(PersonalServices.amount(l, "bidStartUnit")) < 0) {
			return BankReply.error("E018", "购买份额低于最低购买份额");
		}
		BigDecimal rest = left.subtract(shares);
		if (rest.signum() > 0 && rest.compareTo(MIN_SHARES) < 0) {
			return BankReply.error("E019", "该产品剩余份额需全部购买");
		}
		String day = today().format(DAY);
		for (JSONObject o : list(secondMarket(st), "orders")) {
			if (uid(user).equals(o.getString("buyer")) && l.getString("serailNo").equals(o.getString("listingNo"))
					&& o.getString("pickTime").startsWith(day) && ("00".equals(o.getString("state")) || "02".equals(o.getString("state")))) {
				return BankReply.error("E940", "该产品今天已购买");
			}
		}
		JSONObject o = new JSONObject(true);
		o.put("serialNo", nextSerial(st));
		o.put("buyer", uid(user));
		o.put("listingNo", l.getString("serailNo"));
		o.put("accNo", account.getString("accno"));
		o.put("tranCashUnit", plain(shares));
		o.put("tranPrice", l.getString("tranPrice"));
		o.put("pickTime", LocalDateTime.now().format(TIME));
		o.put("timeLimit", secondMarket(st).getString("timeLimit"));
		o.put("state", "00");
		o.put("tradeDate", "");
		arr(secondMarket(st), "orders").add(o);
		add(l, "subPickCashUnit", shares.negate());
		if (PersonalServices.amount(l, "subPickCashUnit").signum() == 0) {
			l.put("state", "01");
		}
		JSONObject p = product(st, l);
		JSONObject reply = new JSONObject(true);
		reply.put("serailNo", o.getString("serialNo"));
		reply.put("listingNo", l.getString("serailNo"));
		reply.put("proId", l.getString("proId"));
		reply.put("proName", p.getString("proName"));
		reply.put("proCur", p.getString("proCur"));
		reply.put("intSDate", p.getString("intSDate"));
		reply.put("endDate", p.getString("endDate"));
		reply.put("tranCashUnit", fixed(shares, 20, 2));
		reply.put("tranPrice", fixed(new BigDecimal(o.getString("tranPrice")), 14, 4));
		reply.put("matYield", fixed(buyerYield(p, new BigDecimal(o.getString("tranPrice"))), 15, 2));
		reply.put("exYield", fixed(PersonalServices.amount(p, "exYield"), 15, 2));
		reply.put("proRisk", p.getString("proRisk"));
		reply.put("timeLimit", o.getString("timeLimit"));
		JSONObject risk = risk(st, user, "1");
		reply.put("beypRisk", risk == null || beyondRisk(p, risk) ? "1" : "0");
		return BankReply.json(reply);
	}

	/**
	 * Signs (save) or re-signs (update) the buy agreement of one's own order: {userName, certType,
	 * certificateNo, phone, tranCashUnit (万份), tranPrice, buyId and saleId (order and listing
	 * numbers without leading zeros)} -> result "1"; "0" when updating an agreement never saved.
	 */
	static BankReply signBuyTreaty(BankRequest req, BankState st, JSONObject user, boolean update) {
		String buyId = stripZeros(req.param("buyId"));
		JSONObject o = myOrder(st, user, buyId);
		if (o == null) {
			return BankReply.error("E301", "订单不存在");
		}
		if (!stripZeros(o.getString("listingNo")).equals(stripZeros(req.param("saleId")))) {
			return BankReply.error("E302", "挂单编号不符");
		}
		if (!BankState.info(user).getString("cusname").equals(req.param("userName"))
				|| !BankState.info(user).getString("idno").equals(req.param("certificateNo"))) {
			return BankReply.error("E303", "签署人与客户信息不符");
		}
		JSONObject treaties = obj(secondMarket(st), "buyTreaties");
		JSONObject reply = new JSONObject(true);
		if (update && treaties.getJSONObject(buyId) == null) {
			reply.put("result", "0");
			return BankReply.json(reply);
		}
		JSONObject t = new JSONObject(true);
		t.put("buyer", req.param("userName"));
		t.put("buyerCertType", str(req.param("certType")));
		t.put("buyerCert", req.param("certificateNo"));
		t.put("buyerPhone", str(req.param("phone")));
		t.put("tranCashUnit", str(req.param("tranCashUnit")));
		t.put("price", str(req.param("tranPrice")));
		t.put("date", today().format(DAY));
		treaties.put(buyId, t);
		reply.put("result", "1");
		return BankReply.json(reply);
	}

	/**
	 * GET ?accrem (the trade account number or a card's) &apsid -> head/body: a new six-digit SMS
	 * code for the user's mobile and the random seeds of the two secure inputs (rsCode, rsEtoken),
	 * phoneNo masked.
	 */
	static BankReply sendCode(BankRequest req, BankState st, JSONObject user) {
		String acc = req.param("accrem");
		boolean known = false;
		JSONObject account = lcAccount(user);
		if (account != null && acc != null && acc.equals(account.getString("accno"))) {
			known = true;
		}
		for (JSONObject card : BankState.objects(user.getJSONArray("cards"))) {
			if (acc != null && (acc.equals(card.getString("accno")) || acc.equals(card.getString("lmtamt")))) {
				known = true;
			}
		}
		if (!known) {
			return head("50", "账户不存在", null);
		}
		String apsid = BankState.info(user).getString("apsid");
		if (req.param("apsid") != null && !req.param("apsid").equals(apsid)) {
			return head("50", "客户信息不符", null);
		}
		String mobile = str(BankState.info(user).getString("mobileno"));
		if (mobile.length() != 11) {
			return head("50", "未预留手机号码", null);
		}
		JSONObject sms = new JSONObject(true);
		sms.put("code", String.format("%06d", RANDOM.nextInt(1000000)));
		sms.put("rsCode", randomHex());
		sms.put("rsEtoken", randomHex());
		obj(secondMarket(st), "sms").put(uid(user), sms);
		JSONObject body = new JSONObject(true);
		body.put("rsCode", sms.getString("rsCode"));
		body.put("rsEtoken", sms.getString("rsEtoken"));
		body.put("phoneNo", mobile.substring(0, 3) + "****" + mobile.substring(7));
		return head("00", "", body);
	}

	/**
	 * GET ?serialNo (one's own order) with the SMS code and eToken -> head/body: pays the order from
	 * the buyer's trade account (the seller's gets the price less the fee), the shares move from the
	 * seller's holding to the buyer's; body orderState "02" serailNo proName tranCashUnit (万份)
	 * tranPrice matYield tradeDate. Stat 97 wrong SMS code, 96 wrong eToken; an order no longer
	 * payable answers its state (03 cancelled, 04 expired).
	 */
	static BankReply payOrder(BankRequest req, BankState st, JSONObject user) {
		BankReply wrong = checkCodes(req, st, user);
		if (wrong != null) {
			return wrong;
		}
		expire(st);
		JSONObject o = myOrder(st, user, req.param("serialNo"));
		if (o == null) {
			return head("50", "订单不存在", null);
		}
		if ("02".equals(o.getString("state"))) {
			return head("50", "该订单已付款", null);
		}
		JSONObject body = new JSONObject(true);
		if (!"00".equals(o.getString("state"))) {
			body.put("orderState", o.getString("state"));
			body.put("serailNo", o.getString("serialNo"));
			return head("00", "", body);
		}
		JSONObject l = listing(st, o.getString("listingNo"));
		JSONObject p = product(st, l);
		BigDecimal shares = PersonalServices.amount(o, "tranCashUnit");
		BigDecimal price = new BigDecimal(o.getString("tranPrice"));
		BigDecimal amount = price.multiply(shares).setScale(2, RoundingMode.HALF_UP);
		JSONObject buyerCard = cardOf(user, lcAccount(user));
		if (buyerCard == null) {
			return head("50", "交易账户不存在", null);
		}
		JSONObject cash = cny(st, user, buyerCard);
		if (PersonalServices.amount(cash, "amount").compareTo(amount) < 0) {
			return head("50", "账户余额不足", null);
		}
		addMoney(cash, amount.negate());
		JSONObject seller = st.users.get(l.getString("seller"));
		JSONObject sellerCard = seller == null ? null : cardOf(seller, lcAccount(seller));
		if (sellerCard != null) {
			addMoney(cny(st, seller, sellerCard), amount.subtract(fee(st, amount)));
		}
		o.put("state", "02");
		o.put("tradeDate", today().format(DAY));
		add(l, "surCashUnit", shares.negate());
		if (PersonalServices.amount(l, "surCashUnit").signum() == 0) {
			l.put("state", "02");
		}
		JSONObject sold = holdingNo(st, l.getString("seller"), l.getString("holdingNo"));
		if (sold != null) {
			add(sold, "holdCnt", shares.negate());
			add(sold, "sellBal", shares.negate());
			add(sold, "selledBal", shares);
		}
		receive(st, user, l.getString("proId"), shares, price);
		body.put("orderState", "02");
		body.put("serailNo", o.getString("serialNo"));
		body.put("proName", p.getString("proName"));
		body.put("tranCashUnit", wan(shares));
		body.put("tranPrice", price(o));
		body.put("matYield", fixed(buyerYield(p, price), 15, 2));
		body.put("tradeDate", o.getString("tradeDate"));
		return head("00", "", body);
	}

	/** Adds bought shares to the buyer's holding of the product (cost averaged), or a new one. */
	private static void receive(BankState st, JSONObject user, String proId, BigDecimal shares, BigDecimal price) {
		JSONObject h = holding(st, user, proId);
		if (h == null) {
			h = new JSONObject(true);
			h.put("serailNo", nextSerial(st));
			h.put("proId", proId);
			h.put("holdCnt", "0");
			h.put("sellBal", "0");
			h.put("selledBal", "0");
			h.put("costPrice", price.toPlainString());
			h.put("buyDate", today().format(DAY));
			h.put("assignMentBal", "1");
			arr(obj(secondMarket(st), "holdings"), uid(user)).add(h);
		}
		BigDecimal held = PersonalServices.amount(h, "holdCnt");
		BigDecimal cost = new BigDecimal(h.getString("costPrice")).multiply(held).add(price.multiply(shares))
				.divide(held.add(shares), 4, RoundingMode.HALF_UP);
		h.put("costPrice", cost.toPlainString());
		add(h, "holdCnt", shares);
	}

	/**
	 * {option "0" my orders | "1" the orders on my listing listingNo, state (one digit), picksTime,
	 * pickeTime (yyyyMMddHHmmss), pageNo, pageSize} -> rows (newest first): serialNo listingNo proId
	 * proName proCur tranCashUnit tranPrice matYield exYield pickTime timeLimit state acceptCustAct
	 * proRisk proTerm intsDate endDate tradeDate; endFlag, pageNo.
	 */
	static BankReply orders(BankRequest req, BankState st, JSONObject user) {
		expire(st);
		String listingNo = null;
		if ("1".equals(req.param("option"))) {
			JSONObject l = myListing(st, user, req.param("listingNo"));
			if (l == null) {
				return BankReply.error("E101", "挂单不存在");
			}
			listingNo = l.getString("serailNo");
		}
		String state = req.param("state");
		String from = req.param("picksTime");
		String to = req.param("pickeTime");
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject o : list(secondMarket(st), "orders")) {
			boolean mine = listingNo == null ? uid(user).equals(o.getString("buyer")) : listingNo.equals(o.getString("listingNo"));
			String time = o.getString("pickTime");
			if (mine && (state == null || ("0" + state).equals(o.getString("state")))
					&& (from == null || time.compareTo(from) >= 0) && (to == null || time.compareTo(to) <= 0)) {
				rows.add(o);
			}
		}
		rows.sort(Comparator.comparing((JSONObject o) -> o.getString("pickTime")).reversed());
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (JSONObject o : rows) {
			out.add(orderRow(st, o));
		}
		return BankReply.json(page(out, req));
	}

	/**
	 * {serialNo, option "0" (cancel)} of one's own unpaid order -> state "03" and its shares go back
	 * to the listing; msgcde 77A305 when it has expired.
	 */
	static BankReply cancelOrder(BankRequest req, BankState st, JSONObject user) {
		expire(st);
		JSONObject o = myOrder(st, user, req.param("serialNo"));
		if (o == null) {
			return BankReply.error("E301", "订单不存在");
		}
		if (!"0".equals(req.param("option"))) {
			return BankReply.error("E105", "不支持的操作");
		}
		if ("04".equals(o.getString("state"))) {
			return BankReply.error("77A305", "订单已失效");
		}
		if (!"00".equals(o.getString("state"))) {
			return BankReply.error("E305", "订单当前状态不能取消");
		}
		o.put("state", "03");
		release(st, o);
		JSONObject reply = new JSONObject(true);
		reply.put("serialNo", o.getString("serialNo"));
		reply.put("state", "03");
		return BankReply.json(reply);
	}

	// ---------------------------------------------------------------- holdings, agreements, accounts

	/**
	 * {proId (optional), pageNo, pageSize} -> the signed-in user's holdings: rows serailNo proName
	 * proId proCur exYield proRisk intSDate endDate remainTerm holdCnt avlCnt sellBal selledBal
	 * matAmtPft transFerendDate assignMentBal; endFlag, pageNo.
	 */
	static BankReply holdings(BankRequest req, BankState st, JSONObject user) {
		expire(st);
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (JSONObject h : list(obj(secondMarket(st), "holdings"), uid(user))) {
			if (PersonalServices.amount(h, "holdCnt").signum() > 0
					&& (req.param("proId") == null || req.param("proId").equals(h.getString("proId")))) {
				out.add(holdingRow(st, h));
			}
		}
		return BankReply.json(page(out, req));
	}

	/**
	 * {buyId} of an order of mine, or on my listing -> result: the signed buy agreement {saler
	 * buyer salerCert buyerCert salerPhone buyerPhone product proCur tranCashUnit intSDate endSDate
	 * priceCapital price yyyyA monthA ddA yyyyB monthB ddB}, or "" when none was signed.
	 */
	static BankReply buyTreaty(BankRequest req, BankState st, JSONObject user) {
		JSONObject o = order(st, req.param("buyId"));
		JSONObject l = o == null ? null : listing(st, o.getString("listingNo"));
		if (l == null || !(uid(user).equals(o.getString("buyer")) || uid(user).equals(l.getString("seller")))) {
			return BankReply.error("E301", "订单不存在");
		}
		JSONObject t = obj(secondMarket(st), "buyTreaties").getJSONObject(stripZeros(o.getString("serialNo")));
		JSONObject reply = new JSONObject(true);
		if (t == null) {
			reply.put("result", "");
			return BankReply.json(reply);
		}
		JSONObject p = product(st, l);
		JSONObject sellerInfo = BankState.info(st.users.get(l.getString("seller")));
		BigDecimal total = new BigDecimal(o.getString("tranPrice")).multiply(PersonalServices.amount(o, "tranCashUnit"))
				.setScale(2, RoundingMode.HALF_UP);
		JSONObject r = new JSONObject(true);
		r.put("saler", maskName(sellerInfo.getString("cusname")));
		r.put("buyer", maskName(t.getString("buyer")));
		r.put("salerCert", certName(sellerInfo.getString("idtype")) + maskId(sellerInfo.getString("idno")));
		r.put("buyerCert", t.getString("buyerCertType") + maskId(t.getString("buyerCert")));
		r.put("salerPhone", maskPhone(sellerInfo.getString("mobileno")));
		r.put("buyerPhone", maskPhone(t.getString("buyerPhone")));
		r.put("product", p.getString("proName"));
		r.put("proCur", currencyName(p.getString("proCur")));
		r.put("tranCashUnit", wan(PersonalServices.amount(o, "tranCashUnit")) + "万份");
		r.put("intSDate", isoDay(p.getString("intSDate")));
		r.put("endSDate", isoDay(p.getString("endDate")));
		r.put("priceCapital", chineseCapital(total));
		r.put("price", new DecimalFormat("#,##0.00").format(total));
		putDate(r, "A", l.getString("pubDate"));
		putDate(r, "B", t.getString("date"));
		reply.put("result", r);
		return BankReply.json(reply);
	}

	/**
	 * {serailNo (a listing, leading zeros dropped)} -> saleTreatyTxt: the seller's side of the
	 * transfer agreement {saler salerCert salerPhone product proCur tranCashUnit intSDate endSDate
	 * yyyyA monthA ddA}.
	 */
	static BankReply transferTreaty(BankRequest req, BankState st, JSONObject user) {
		JSONObject l = listing(st, req.param("serailNo"));
		if (l == null) {
			return BankReply.error("E100", "挂单不存在");
		}
		JSONObject p = product(st, l);
		JSONObject sellerInfo = BankState.info(st.users.get(l.getString("seller")));
		JSONObject t = new JSONObject(true);
		t.put("saler", maskName(sellerInfo.getString("cusname")));
		t.put("salerCert", certName(sellerInfo.getString("idtype")) + maskId(sellerInfo.getString("idno")));
		t.put("salerPhone", maskPhone(sellerInfo.getString("mobileno")));
		t.put("product", p.getString("proName"));
		t.put("proCur", currencyName(p.getString("proCur")));
		t.put("tranCashUnit", wan(PersonalServices.amount(l, "tranCashUnit")) + "万份");
		t.put("intSDate", p.getString("intSDate"));
		t.put("endSDate", p.getString("endDate"));
		putDate(t, "A", l.getString("pubDate"));
		JSONObject reply = new JSONObject(true);
		reply.put("saleTreatyTxt", t);
		return BankReply.json(reply);
	}

	/** {accrem} (a card's lmtamt; the LC trade account's when absent) -> cardno, orgid, accrem. */
	static BankReply tradeCard(BankRequest req, BankState st, JSONObject user) {
		String accrem = req.param("accrem");
		if (accrem == null && lcAccount(user) != null) {
			accrem = lcAccount(user).getString("accrem");
		}
		JSONObject card = PersonalServices.card(user, accrem);
		if (card == null) {
			return BankReply.error("3800016", "账户不存在");
		}
		JSONObject reply = new JSONObject(true);
		reply.put("cardno", card.getString("accno"));
		reply.put("orgid", orgId(st, card));
		reply.put("accrem", card.getString("lmtamt"));
		return BankReply.json(reply);
	}

	/**
	 * {accrem, tsrpriority ("1" LC, "0" fund)} -> cusrank and expfall ("1" valid, "0" expired),
	 * iseva "0" and cusex ("0", "1" expired) once assessed; empty cusrank and expfall when never.
	 */
	static BankReply riskSearch(BankRequest req, BankState st, JSONObject user) {
		JSONObject risk = risk(st, user, "0".equals(req.param("tsrpriority")) ? "0" : "1");
		JSONObject reply = new JSONObject(true);
		if (risk == null) {
			reply.put("cusrank", "");
			reply.put("expfall", "");
			reply.put("iseva", "1");
			reply.put("cusex", "0");
		} else {
			boolean expired = riskExpired(risk);
			reply.put("cusrank", risk.getString("cusrank"));
			reply.put("expfall", expired ? "0" : "1");
			reply.put("iseva", "0");
			reply.put("cusex", expired ? "1" : "0");
			reply.put("evadate", risk.getString("evadate"));
		}
		return BankReply.json(reply);
	}

	// ---------------------------------------------------------------- rows

	private static JSONObject listingRow(BankState st, JSONObject l) {
		JSONObject p = product(st, l);
		BigDecimal price = new BigDecimal(l.getString("tranPrice"));
		BigDecimal total = PersonalServices.amount(l, "tranCashUnit");
		BigDecimal left = PersonalServices.amount(l, "subPickCashUnit");
		BigDecimal bid = "1".equals(l.getString("isSetBidStart")) ? PersonalServices.amount(l, "bidStartUnit")
				: "1".equals(l.getString("partPermit")) ? MIN_SHARES.min(left) : left;
		JSONObject sold = holdingNo(st, l.getString("seller"), l.getString("holdingNo"));
		String accNo = tradeAccNo(st, l, "seller");
		JSONObject r = new JSONObject(true);
		r.put("serailNo", l.getString("serailNo"));
		r.put("proId", l.getString("proId"));
		r.put("proName", p.getString("proName"));
		r.put("brandName", p.getString("brandName"));
		r.put("proCur", p.getString("proCur"));
		r.put("bancsName", p.getString("bancsName"));
		r.put("proRisk", p.getString("proRisk"));
		r.put("exYield", fixed(PersonalServices.amount(p, "exYield"), 15, 2));
		r.put("matYield", fixed(buyerYield(p, price), 15, 2));
		r.put("tranPrice", fixed(price, 14, 4));
		r.put("tranCashUnit", fixed(total, 20, 2));
		r.put("surCashUnit", fixed(PersonalServices.amount(l, "surCashUnit"), 20, 2));
		r.put("subPickCashUnit", fixed(left, 20, 2));
		r.put("partPermit", l.getString("partPermit"));
		r.put("isSetBidStart", l.getString("isSetBidStart"));
		r.put("bidStartUnit", fixed(PersonalServices.amount(l, "bidStartUnit"), 20, 2));
		r.put("bidStrat", fixed(bid.multiply(price), 14, 2));
		r.put("intSDate", p.getString("intSDate"));
		r.put("endDate", p.getString("endDate"));
		r.put("proTerm", String.valueOf(days(p.getString("intSDate"), p.getString("endDate"))));
		r.put("remainTerm", String.valueOf(remainTerm(p)));
		r.put("pubDate", l.getString("pubDate"));
		r.put("validDate", l.getString("validDate"));
		r.put("state", l.getString("state"));
		r.put("accNo", str(accNo));
		r.put("avlCashCnt", fixed(sold == null ? total : PersonalServices.amount(sold, "holdCnt"), 20, 2));
		r.put("cashFee", fixed(fee(st, price.multiply(total)), 15, 2));
		return r;
	}

	private static JSONObject orderRow(BankState st, JSONObject o) {
		JSONObject l = listing(st, o.getString("listingNo"));
		JSONObject p = product(st, l);
		BigDecimal price = new BigDecimal(o.getString("tranPrice"));
		String accNo = tradeAccNo(st, o, "buyer");
		JSONObject r = new JSONObject(true);
		r.put("serialNo", o.getString("serialNo"));
		r.put("listingNo", o.getString("listingNo"));
		r.put("proId", l.getString("proId"));
		r.put("proName", p.getString("proName"));
		r.put("proCur", p.getString("proCur"));
		r.put("tranCashUnit", fixed(PersonalServices.amount(o, "tranCashUnit"), 20, 2));
		r.put("tranPrice", fixed(price, 14, 4));
		r.put("matYield", fixed(buyerYield(p, price), 15, 2));
		r.put("exYield", fixed(PersonalServices.amount(p, "exYield"), 15, 2));
		r.put("pickTime", o.getString("pickTime"));
		r.put("timeLimit", o.getString("timeLimit"));
		r.put("state", o.getString("state"));
		r.put("acceptCustAct", str(accNo));
		r.put("proRisk", p.getString("proRisk"));
		r.put("proTerm", String.valueOf(days(p.getString("intSDate"), p.getString("endDate"))));
		r.put("intsDate", p.getString("intSDate"));
		r.put("endDate", p.getString("endDate"));
		r.put("tradeDate", str(o.getString("tradeDate")));
		return r;
	}

	private static JSONObject holdingRow(BankState st, JSONObject h) {
		JSONObject p = products(st).getJSONObject(h.getString("proId"));
		BigDecimal held = PersonalServices.amount(h, "holdCnt");
		int remain = remainTerm(p);
		JSONObject r = new JSONObject(true);
		r.put("serailNo", h.getString("serailNo"));
		r.put("proName", p.getString("proName"));
		r.put("proId", h.getString("proId"));
		r.put("proCur", p.getString("proCur"));
		r.put("exYield", fixed(PersonalServices.amount(p, "exYield"), 15, 2));
		r.put("proRisk", p.getString("proRisk"));
		r.put("intSDate", p.getString("intSDate"));
		r.put("endDate", p.getString("endDate"));
		r.put("remainTerm", String.valueOf(remain));
		r.put("holdCnt", fixed(held, 20, 2));
		r.put("avlCnt", fixed(available(h), 20, 2));
		r.put("sellBal", fixed(PersonalServices.amount(h, "sellBal"), 20, 2));
		r.put("selledBal", fixed(PersonalServices.amount(h, "selledBal"), 20, 2));
		r.put("matAmtPft", fixed(held.multiply(PersonalServices.amount(p, "exYield")).multiply(BigDecimal.valueOf(remain))
				.divide(HUNDRED.multiply(DAYS_A_YEAR), 2, RoundingMode.DOWN), 20, 2));
		r.put("transFerendDate", LocalDate.parse(p.getString("endDate"), DAY).minusDays(7).format(DAY));
		r.put("assignMentBal", h.getString("assignMentBal"));
		return r;
	}

	/** The row's accNo, else the LC trade account of its user (userKey: seller or buyer), or null. */
	private static String tradeAccNo(BankState st, JSONObject row, String userKey) {
		String accNo = row.getString("accNo");
		JSONObject user = st.users.get(row.getString(userKey));
		if (accNo == null && user != null && lcAccount(user) != null) {
			accNo = lcAccount(user).getString("accno");
		}
		return accNo;
	}

	private static JSONObject page(List<JSONObject> rows, BankRequest req) {
		int size = Math.max(1, req.intParam("pageSize", 10));
		int no = Math.max(1, req.intParam("pageNo", 1));
		int from = Math.min(rows.size(), (no - 1) * size);
		int to = Math.min(rows.size(), from + size);
		boolean more = to < rows.size();
		JSONObject reply = new JSONObject(true);
		reply.put("rows", new JSONArray(new ArrayList<Object>(rows.subList(from, to))));
		reply.put("endFlag", more ? "1" : "0");
		reply.put("pageNo", String.format("%06d", more ? no + 1 : no));
		reply.put("totalNum", String.valueOf(rows.size()));
		return reply;
	}

	// ---------------------------------------------------------------- rules

	/** Unpaid orders past their time limit and listings past their valid date expire. */
	private static void expire(BankState st) {
		LocalDateTime now = LocalDateTime.now();
		for (JSONObject o : list(secondMarket(st), "orders")) {
			if ("00".equals(o.getString("state")) && LocalDateTime.parse(o.getString("pickTime"), TIME)
					.plusMinutes(Long.parseLong(o.getString("timeLimit"))).isBefore(now)) {
				o.put("state", "04");
				release(st, o);
			}
		}
		String day = today().format(DAY);
		for (JSONObject l : list(secondMarket(st), "listings")) {
			String state = l.getString("state");
			if (("00".equals(state) || "01".equals(state)) && l.getString("validDate").compareTo(day) < 0) {
				for (JSONObject o : unpaidOrders(st, l)) {
					o.put("state", "04");
					release(st, o);
				}
				l.put("state", "05");
				unlist(st, l);
			}
		}
	}

	/** An unpaid order's shares go back to its listing. */
	private static void release(BankState st, JSONObject o) {
		JSONObject l = listing(st, o.getString("listingNo"));
		add(l, "subPickCashUnit", PersonalServices.amount(o, "tranCashUnit"));
		if ("01".equals(l.getString("state"))) {
			l.put("state", "00");
		}
	}

	/** A listing's unsold shares go back to the seller's holding. */
	private static void unlist(BankState st, JSONObject l) {
		JSONObject h = holdingNo(st, l.getString("seller"), l.getString("holdingNo"));
		if (h != null) {
			add(h, "sellBal", PersonalServices.amount(l, "surCashUnit").negate());
		}
	}

	/** Stat 97 unless dynamicpass/rcEncypt are the last SMS code and its seed; 96 for the eToken. */
	private static BankReply checkCodes(BankRequest req, BankState st, JSONObject user) {
		JSONObject sms = obj(secondMarket(st), "sms").getJSONObject(uid(user));
		if (sms == null || !sms.getString("code").equals(req.param("dynamicpass"))
				|| !sms.getString("rsCode").equals(req.param("rcEncypt"))) {
			return head("97", "短信验证码错误", null);
		}
		if (!str(req.param("etokenval")).matches("\\d{6}") || !sms.getString("rsEtoken").equals(req.param("etokenRcEncypt"))) {
			return head("96", "动态口令错误", null);
		}
		obj(secondMarket(st), "sms").remove(uid(user));
		return null;
	}

	/** The buyer's annual yield to maturity, percent, when buying at price (never below 0). */
	private static BigDecimal buyerYield(JSONObject p, BigDecimal price) {
		int remain = Math.max(1, remainTerm(p));
		BigDecimal atEnd = BigDecimal.ONE.add(PersonalServices.amount(p, "exYield")
				.multiply(BigDecimal.valueOf(days(p.getString("intSDate"), p.getString("endDate"))))
				.divide(HUNDRED.multiply(DAYS_A_YEAR), 10, RoundingMode.HALF_UP));
		BigDecimal y = atEnd.subtract(price).multiply(DAYS_A_YEAR).multiply(HUNDRED)
				.divide(price.multiply(BigDecimal.valueOf(remain)), 2, RoundingMode.HALF_UP);
		return y.max(BigDecimal.ZERO);
	}

	/** The seller's annual yield since buying the holding, percent, when selling at price. */
	private static BigDecimal sellerYield(JSONObject h, BigDecimal price) {
		BigDecimal cost = new BigDecimal(h.getString("costPrice"));
		long held = Math.max(1, ChronoUnit.DAYS.between(LocalDate.parse(h.getString("buyDate"), DAY), today()));
		BigDecimal y = price.subtract(cost).multiply(DAYS_A_YEAR).multiply(HUNDRED)
				.divide(cost.multiply(BigDecimal.valueOf(held)), 2, RoundingMode.HALF_UP);
		return y.max(BigDecimal.ZERO);
	}

	/** A share's value with the interest accrued since the value date. */
	private static BigDecimal accruedValue(JSONObject p) {
		long run = Math.max(0, ChronoUnit.DAYS.between(LocalDate.parse(p.getString("intSDate"), DAY), today()));
		return BigDecimal.ONE.add(PersonalServices.amount(p, "exYield").multiply(BigDecimal.valueOf(run))
				.divide(HUNDRED.multiply(DAYS_A_YEAR), 4, RoundingMode.HALF_UP));
	}

	private static BigDecimal fee(BankState st, BigDecimal amount) {
		return amount.multiply(PersonalServices.amount(secondMarket(st), "feeRate")).setScale(2, RoundingMode.HALF_UP);
	}

	/** The assessment of that kind ("1" LC): PersonalServices' latest, else this area's seed. */
	private static JSONObject risk(BankState st, JSONObject user, String kind) {
		JSONObject personal = PersonalServices.mine(st, user).getJSONObject("risk");
		if (personal != null && personal.getJSONObject(kind) != null) {
			return personal.getJSONObject(kind);
		}
		return "1".equals(kind) ? obj(secondMarket(st), "risk").getJSONObject(uid(user)) : null;
	}

	private static boolean riskExpired(JSONObject risk) {
		String date = risk.getString("evadate");
		return date == null || LocalDate.parse(date, DAY).plusYears(1).isBefore(today());
	}

	/** A product whose risk ("0".."4") is not below the customer's rank ("1".."5") is beyond it. */
	private static boolean beyondRisk(JSONObject p, JSONObject risk) {
		try {
			return Integer.parseInt(p.getString("proRisk")) + 1 > Integer.parseInt(risk.getString("cusrank"));
		} catch (RuntimeException e) {
			return true;
		}
	}

	// ---------------------------------------------------------------- look-ups

	static JSONObject secondMarket(BankState st) {
		return PersonalServices.obj(st.seed, SEED_KEY);
	}

	private static JSONObject products(BankState st) {
		return obj(secondMarket(st), "products");
	}

	private static JSONObject product(BankState st, JSONObject listing) {
		return products(st).getJSONObject(listing.getString("proId"));
	}

	/** The listing of that number (leading zeros do not matter), or null. */
	private static JSONObject listing(BankState st, String no) {
		return numbered(list(secondMarket(st), "listings"), "serailNo", no);
	}

	private static JSONObject order(BankState st, String no) {
		return numbered(list(secondMarket(st), "orders"), "serialNo", no);
	}

	/** The row whose number under key is no (leading zeros do not matter), or null. */
	private static JSONObject numbered(List<JSONObject> rows, String key, String no) {
		for (JSONObject r : rows) {
			if (no != null && stripZeros(no).equals(stripZeros(r.getString(key)))) {
				return r;
			}
		}
		return null;
	}

	/** The user's own listing of that number, or null. */
	private static JSONObject myListing(BankState st, JSONObject user, String no) {
		JSONObject l = listing(st, no);
		return l != null && uid(user).equals(l.getString("seller")) ? l : null;
	}

	/** The user's own order of that number, or null. */
	private static JSONObject myOrder(BankState st, JSONObject user, String no) {
		JSONObject o = order(st, no);
		return o != null && uid(user).equals(o.getString("buyer")) ? o : null;
	}

	/** The orders on the listing still to be paid (state 00). */
	private static List<JSONObject> unpaidOrders(BankState st, JSONObject l) {
		List<JSONObject> unpaid = new ArrayList<JSONObject>();
		for (JSONObject o : list(secondMarket(st), "orders")) {
			if (l.getString("serailNo").equals(o.getString("listingNo")) && "00".equals(o.getString("state"))) {
				unpaid.add(o);
			}
		}
		return unpaid;
	}

	/** The user's holding of the product, or null. */
	private static JSONObject holding(BankState st, JSONObject user, String proId) {
		return holding(st, uid(user), "proId", proId);
	}

	private static JSONObject holdingNo(BankState st, String userid, String no) {
		return holding(st, userid, "serailNo", no);
	}

	private static JSONObject holding(BankState st, String userid, String key, String value) {
		for (JSONObject h : list(obj(secondMarket(st), "holdings"), userid)) {
			if (h.getString(key).equals(value)) {
				return h;
			}
		}
		return null;
	}

	private static BigDecimal available(JSONObject h) {
		return PersonalServices.amount(h, "holdCnt").subtract(PersonalServices.amount(h, "sellBal"));
	}

	/** The user's registered LC (理财) trade account when open, else null. */
	private static JSONObject lcAccount(JSONObject user) {
		JSONObject acc = PersonalServices.accounts(user).getJSONObject("lcAccount");
		return acc != null && "0".equals(acc.getString("isOpen")) ? acc : null;
	}

	/** The bound card an account is on, or null. */
	private static JSONObject cardOf(JSONObject user, JSONObject account) {
		if (account == null) {
			return null;
		}
		for (JSONObject card : BankState.objects(user.getJSONArray("cards"))) {
			if (card.getString("accno").equals(account.getString("accno"))) {
				return card;
			}
		}
		return null;
	}

	private static String orgId(BankState st, JSONObject card) {
		String org = card == null ? null : obj(secondMarket(st), "orgs").getString(card.getString("probank"));
		return org == null ? "00004" : org;
	}

	/**
	 * The user of a GET .do request: query userId and accessToken (the user's token), as
	 * MarketUtils.addQueryParams sends them.
	 */
	private static JSONObject doCaller(BankRequest req, BankState st) {
		JSONObject user = st.findUser(req.param("userId"));
		return user != null && user.getString("token").equals(req.param("accessToken")) ? user : null;
	}

	/** The service for the caller of a .do request (doCaller); one not found has timed out. */
	private static BankService doSignedIn(PersonalServices.UserService service) {
		return (req, st) -> {
			JSONObject user = doCaller(req, st);
			return user == null ? timedOut() : service.answer(req, st, user);
		};
	}

	private static String nextSerial(BankState st) {
		long next = Long.parseLong(secondMarket(st).getString("nextSerial"));
		secondMarket(st).put("nextSerial", String.valueOf(next + 1));
		return String.format("%012d", next);
	}

	// ---------------------------------------------------------------- formats

	/** The .do answer for a missing or wrong userId/accessToken. */
	private static BankReply timedOut() {
		return head("98", "登录超时，请重新登录", null);
	}

	/** A .do answer: head {stat, result} and body. */
	private static BankReply head(String stat, String result, JSONObject body) {
		JSONObject head = new JSONObject(true);
		head.put("stat", stat);
		head.put("result", result);
		JSONObject reply = new JSONObject(true);
		reply.put("head", head);
		reply.put("body", body == null ? new JSONObject(true) : body);
		return BankReply.json(reply);
	}

	/** Digits only: intDigits whole digits and frac decimals, without the point. */
	static String fixed(BigDecimal v, int intDigits, int frac) {
		return PersonalServices.digits(v, intDigits, frac);
	}

	/** A fixed-width digit string with frac implied decimals, or null when it is not one. */
	private static BigDecimal parseFixed(String s, int frac) {
		if (s == null || !s.trim().matches("\\d+")) {
			return null;
		}
		return new BigDecimal(new BigInteger(s.trim()), frac);
	}

	/** Shares in 万份 with one decimal, truncated ("5.0"). */
	private static String wan(BigDecimal shares) {
		return shares.divide(WAN, 1, RoundingMode.DOWN).toPlainString();
	}

	private static String price(JSONObject o) {
		return new BigDecimal(o.getString("tranPrice")).setScale(4, RoundingMode.HALF_UP).toPlainString();
	}

	private static String plain(BigDecimal v) {
		return v.signum() == 0 ? "0" : v.stripTrailingZeros().toPlainString();
	}

	private static void add(JSONObject o, String key, BigDecimal delta) {
		o.put(key, plain(PersonalServices.amount(o, key).add(delta)));
	}

	/** The card's RMB balance (PersonalServices' balances). */
	private static JSONObject cny(BankState st, JSONObject user, JSONObject card) {
		return PersonalServices.sub(PersonalServices.balances(st, user, card), "CNY0", "CNY");
	}

	/** Changes a balance's amount, kept with two decimals as PersonalServices keeps it. */
	private static void addMoney(JSONObject balance, BigDecimal delta) {
		balance.put("amount", PersonalServices.amount(balance, "amount").add(delta).setScale(2, RoundingMode.HALF_UP).toPlainString());
	}

	private static LocalDate today() {
		return LocalDate.now();
	}

	private static int remainTerm(JSONObject p) {
		return (int) Math.max(0, ChronoUnit.DAYS.between(today(), LocalDate.parse(p.getString("endDate"), DAY)));
	}

	private static long days(String from, String to) {
		return ChronoUnit.DAYS.between(LocalDate.parse(from, DAY), LocalDate.parse(to, DAY));
	}

	private static String isoDay(String yyyymmdd) {
		return LocalDate.parse(yyyymmdd, DAY).toString();
	}

	private static void putDate(JSONObject o, String suffix, String yyyymmdd) {
		o.put("yyyy" + suffix, yyyymmdd.substring(0, 4));
		o.put("month" + suffix, yyyymmdd.substring(4, 6));
		o.put("dd" + suffix, yyyymmdd.substring(6, 8));
	}

	private static String maskName(String name) {
		return name == null || name.isEmpty() ? "" : name.substring(0, 1) + "**";
	}

	private static String maskId(String id) {
		return id == null || id.length() < 6 ? str(id) : id.substring(0, 3) + "***" + id.substring(id.length() - 2);
	}

	private static String maskPhone(String phone) {
		return phone == null || phone.length() != 11 ? str(phone) : phone.substring(0, 3) + "****" + phone.substring(7);
	}

	private static String certName(String idtype) {
		return "01".equals(idtype) ? "身份证" : "03".equals(idtype) ? "外国护照" : "其它";
	}

	private static String currencyName(String code) {
		return "001".equals(code) ? "人民币" : "014".equals(code) ? "美元" : str(code);
	}

	/** 人民币大写: 50200.5 -> 伍万零贰佰元伍角. */
	static String chineseCapital(BigDecimal amount) {
		String[] digit = {"零", "壹", "贰", "叁", "肆", "伍", "陆", "柒", "捌", "玖"};
		String[] unit = {"", "拾", "佰", "仟"};
		String[] section = {"", "万", "亿", "兆"};
		long cents = amount.setScale(2, RoundingMode.HALF_UP).movePointRight(2).longValueExact();
		long yuan = cents / 100;
		StringBuilder out = new StringBuilder();
		if (yuan > 0) {
			String s = String.valueOf(yuan);
			boolean zero = false;
			for (int i = 0; i < s.length(); i++) {
				int d = s.charAt(i) - '0';
				int pos = s.length() - 1 - i;
				if (d == 0) {
					zero = true;
				} else {
					if (zero && out.length() > 0) {
						out.append("零");
					}
					zero = false;
					out.append(digit[d]).append(unit[pos % 4]);
				}
				if (pos % 4 == 0 && pos > 0 && !out.toString().endsWith("万") && !out.toString().endsWith("亿")
						&& sectionHasDigits(s, pos)) {
					out.append(section[pos / 4]);
				}
			}
			out.append("元");
		}
		int jiao = (int) (cents / 10 % 10);
		int fen = (int) (cents % 10);
		if (jiao == 0 && fen == 0) {
			return out.length() == 0 ? "零元整" : out.append("整").toString();
		}
		if (jiao > 0) {
			out.append(digit[jiao]).append("角");
		} else if (yuan > 0) {
			out.append("零");
		}
		if (fen > 0) {
			out.append(digit[fen]).append("分");
		}
		return out.toString();
	}

	/** Whether the four digits ending at position pos (from the right) hold any non-zero digit. */
	private static boolean sectionHasDigits(String s, int pos) {
		int end = s.length() - pos;
		for (int i = Math.max(0, end - 4); i < end; i++) {
			if (s.charAt(i) != '0') {
				return true;
			}
		}
		return false;
	}

	private static String randomHex() {
		byte[] b = new byte[8];
		RANDOM.nextBytes(b);
		StringBuilder s = new StringBuilder();
		for (byte x : b) {
			s.append(String.format("%02x", x & 0xff));
		}
		return s.toString();
	}

	private static String stripZeros(String no) {
		String s = str(no).trim();
		while (s.startsWith("0")) {
			s = s.substring(1);
		}
		return s;
	}

	private static String uid(JSONObject user) {
		return user.getString("userid");
	}

	private static String str(String s) {
		return s == null ? "" : s;
	}

	private static JSONObject obj(JSONObject parent, String key) {
		return PersonalServices.obj(parent, key);
	}

	private static JSONArray arr(JSONObject parent, String key) {
		return PersonalServices.arr(parent, key);
	}

	private static List<JSONObject> list(JSONObject parent, String key) {
		return BankState.objects(arr(parent, key));
	}
}
