// Stands in for the bank's servers: the fund, LC (理财), account precious metal, forex (外汇宝) and
// two-way margin (双向宝) product services: product details, net values and quotes, K-lines, fund
// purchases and plans (定投/定赎), LC purchases and leaflets, metal/forex deals and orders, margin
// deals and closing of positions.
package com.draneza.stubs.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import static com.draneza.stubs.server.PersonalServices.signedIn;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.WeakHashMap;

/**
 * Data under the seed's "products1" key: serial (the last serial number given), fundMinimum and
 * fundAddMinimum (first and further purchase of a fund, yuan), fundCompanies (admnam -> {severtel}),
 * fundNav (fncode -> net values times 10000, newest first, one a trading day back from the fund's
 * jjdate), branches (a card's probank -> {orgId, parOrgId, proOrgId}), lcYields (proId -> tiers
 * [{mindays, maxdays ("-1" open), rate "4.10"}]), and users.&lt;userid&gt;: fundRisk {cusrank,
 * evadate} (used when PersonalServices holds no fund assessment), signed [fncode] (fund e-contracts
 * signed), plans (定投 [{dtseq, fncode, fnname, dtflg, subday, txnamt, status, dtdate, endflg,
 * enddate, endnum, endamt}]), ransoms (定赎 [{dsseq, fncode, fnname, dsflg, subday, txquty, status,
 * dsdate, cntflg, endflg, enddate, endnum, endquty}]), runs (plan executions [{kind "0" 定投 | "1"
 * 定赎, seq, subdate, dtflg, subday, subret, resion, txnamt | txnquty}]) and lcOrders (LC purchases
 * waiting for the SMS code). A string "@-5d" is the date five days before today (yyyyMMdd, see
 * SeedDates).
 * Products (funds, lc, metal, forex and margin quotes) are products2's; cards, balances, SMS codes,
 * assessments and margin accounts PersonalServices'; holdings, trades and positions RecordsServices'
 * (a purchase or deal placed here is added to the record lists there).
 */
class Products1Services {
	static final String SEED_KEY = "products1";
	private static final Map<BankState, Boolean> RESOLVED = Collections.synchronizedMap(new WeakHashMap<BankState, Boolean>());
	private static final DateTimeFormatter DAY = DateTimeFormatter.BASIC_ISO_DATE;
	private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyMMddHHmmss");
	private static final int PLAN_PAGE = 10;
	private static final int YIELD_PAGE = 5;
	private static final int CANDLES = 60;
	/** Numeric metal codes and their letters; the first four are priced in yuan a gram. */
	private static final String[][] METALS = {{"035", "GLD"}, {"068", "SLV"}, {"845", "PLT"}, {"844", "PLD"},
			{"034", "XAU"}, {"036", "XAG"}, {"045", "XPT"}, {"841", "XPD"}};

	static void addTo(BankServer server) {
		// 基金
		server.on("proDetail", Products1Services::productDetail);
		server.on("fundDataQuery", Products1Services::fundNetValues);
		server.on("queryfundcorpphone", Products1Services::fundCompanyPhone);
		server.on("queryriskgrde", signedIn(Products1Services::fundRisk));
		server.on("query_electronic_signature", signedIn(Products1Services::signatureQuery));
		server.on("electronic_signature_contract", signedIn(Products1Services::signContract));
		server.on("creditbalsearch", signedIn(Products1Services::creditBalance));
		server.on("fundprivatedeal", signedIn((req, st, user) -> fundBuy(req, st, user, false)));
		server.on("fund900", signedIn(Products1Services::fund900));
		server.on("query_singel_detial", signedIn(Products1Services::fundPlanFlags));
		server.on("apply_fixed_transaction", signedIn(Products1Services::addInvestPlan));
		server.on("fixed_redemption_requests", signedIn(Products1Services::addRansomPlan));
		server.on("modify_fixed_Regular", signedIn(Products1Services::modifyInvestPlan));
		server.on("modify_fixed_redemption", signedIn(Products1Services::modifyRansomPlan));
		server.on("apply_fixed_application", signedIn((req, st, user) -> planList(req, st, user, "plans")));
		server.on("query_fixed_redemption_requests_application", signedIn((req, st, user) -> planList(req, st, user, "ransoms")));
		server.on("investPauseOrGoing", signedIn((req, st, user) -> pausePlan(req, st, user, "plans", "dtSeq")));
		server.on("redemingPauseOrGoing", signedIn((req, st, user) -> pausePlan(req, st, user, "ransoms", "dsSeq")));
		server.on("cancel_fixed_transaction", signedIn((req, st, user) -> cancelPlan(req, st, user, "plans", "dtseq")));
		server.on("fixed_redemption_cancellation", signedIn((req, st, user) -> cancelPlan(req, st, user, "ransoms", "dsseq")));
		server.on("query_fixed_transaction", signedIn((req, st, user) -> planRuns(req, st, user, "0")));
		server.on("query_fixed_redemption_requests_transaction", signedIn((req, st, user) -> planRuns(req, st, user, "1")));
		server.on("querycardinfo", signedIn(Products1Services::cardInfo));
		// 理财
		server.on("accoutStateQuery", signedIn(Products1Services::lcAccountState));
		server.on("product_yield_select", Products1Services::lcYields);
		server.on("queryproducts", Products1Services::lcProductKind);
		server.on("prebuy", Products1Services::lcPreBuy);
		server.on("another", Products1Services::lcPreBuy);
		server.on("buychkcode", signedIn(Products1Services::lcBuy));
		server.on("search", Products1Services::lcSearch);
		// 账户贵金属、外汇宝
		server.on("metalforthwithdeal", signedIn(Products1Services::exchangeDeal));
		server.on("pending_orders", signedIn(Products1Services::exchangeOrder));
		server.on("queryFKQuotation", (req, st) -> kLine(req, st, exchangeMid(st, req.param("ccygrp")), "kType"));
		server.on("queryAverageTendency_forex", (req, st) -> tendency(req, st, exchangeMid(st, req.param("ccygrp"))));
		// 双向宝
		server.on("querySingelQuotation_tw", Products1Services::twQuote);
		server.on("queryKQuotation_tw", (req, st) -> kLine(req, st, twMid(st, req.param("ccygrp")), "kType"));
		server.on("queryAverageTendency_tw", (req, st) -> tendency(req, st, twMid(st, req.param("ccygrp"))));
		server.on("queryCostCcygrp_tw", signedIn(Products1Services::twOpenSide));
		server.on("query_huiludanbi", signedIn(Products1Services::twDealRate));
		server.on("add_pending_bail", signedIn(Products1Services::twPendingOrder));
		server.on("bailAssignFlatstorage_tw", signedIn(Products1Services::twClosePosition));
		// the deal itself is RecordsServices'; the margin and the limit rate are checked here first
		BankService deal = server.find("add_real_time_bail");
		if (deal != null) {
			server.on("add_real_time_bail", signedIn((req, st, user) -> twRealTimeDeal(req, st, user, deal)));
		}
	}

	// ------------------------------------------------------------------ 产品详情

	/**
	 * {protype "1" fund | "2" LC, proid} -> the product as the lists show it: a fund with
	 * netchangevalue "+0.11%" and netchangetype ("1" up, "2" down, "0" even) from netval against
	 * lastnetval; an LC product as held. PRO002 when there is no such product.
	 */
	static BankReply productDetail(BankRequest req, BankState st) {
		JSONObject p = "1".equals(req.param("protype")) ? fund(st, req.param("proid")) : lcProduct(st, req.param("proid"));
		if (p == null) {
			return BankReply.error("PRO002", "产品不存在或已下架");
		}
		return BankReply.json("1".equals(req.param("protype")) ? Products2Services.fundRow(p) : PersonalServices.copy(p));
	}

	/** {fncode} -> netvallist [{yyyyMMdd: net value times 10000}], newest first, a trading day each. */
	static BankReply fundNetValues(BankRequest req, BankState st) {
		JSONObject f = fund(st, req.param("fncode"));
		if (f == null) {
			return noFund();
		}
		JSONArray values = data(st).getJSONObject("fundNav") == null ? null
				: data(st).getJSONObject("fundNav").getJSONArray(f.getString("fncode"));
		List<String> navs = new ArrayList<String>();
		if (values == null || values.isEmpty()) {
			navs.add(f.getString("netval"));
			navs.add(f.getString("lastnetval"));
		} else {
			for (int i = 0; i < values.size(); i++) {
				navs.add(values.getString(i));
			}
		}
		JSONArray list = new JSONArray();
		LocalDate day = LocalDate.parse(f.getString("jjdate"), DAY);
		for (String nav : navs) {
			JSONObject row = new JSONObject(true);
			row.put(day.format(DAY), nav);
			list.add(row);
			day = previousTradingDay(day);
		}
		JSONObject reply = new JSONObject(true);
		reply.put("fncode", f.getString("fncode"));
		reply.put("netvallist", list);
		return BankReply.json(reply);
	}

	/** {accrem, fncode, jycode "7047"} -> admnam and severtel of the fund's company. */
	static BankReply fundCompanyPhone(BankRequest req, BankState st) {
		JSONObject f = fund(st, req.param("fncode"));
		if (f == null) {
			return noFund();
		}
		JSONObject company = PersonalServices.obj(data(st), "fundCompanies").getJSONObject(f.getString("admnam"));
		if (company == null) {
			return BankReply.error("23E021", "未查询到基金公司信息");
		}
		JSONObject reply = new JSONObject(true);
		reply.put("admnam", f.getString("admnam"));
		reply.put("severtel", company.getString("severtel"));
		return BankReply.json(reply);
	}

	// ------------------------------------------------------------------ 基金风险与签约

	/**
	 * {accrem, tsrpriority "0"} -> the fund assessment: cusrank, evadate, expfall ("1" in force,
	 * "0" over a year old); expfall "" when the customer was never assessed.
	 */
	static BankReply fundRisk(BankRequest req, BankState st, JSONObject user) {
		if (fundAccount(user, req.param("accrem")) == null) {
			return noFundAccount();
		}
		JSONObject risk = fundAssessment(st, user);
		JSONObject reply = new JSONObject(true);
		reply.put("cusrank", risk == null ? "" : risk.getString("cusrank"));
		reply.put("evadate", risk == null ? "" : risk.getString("evadate"));
		reply.put("expfall", risk == null ? "" : expired(risk) ? "0" : "1");
		return BankReply.json(reply);
	}

	/** {accrem, userid, fnacno, seqnum} -> the e-contracts signed; 23E144 when none is. */
	static BankReply signatureQuery(BankRequest req, BankState st, JSONObject user) {
		if (fundAccount(user, req.param("accrem"), req.param("fnacno")) == null) {
			return noFundAccount();
		}
		JSONArray signed = PersonalServices.arr(mine(st, user), "signed");
		if (signed.isEmpty()) {
			return BankReply.error("23E144", "投资者尚未签署基金电子合同");
		}
		JSONObject reply = new JSONObject(true);
		reply.put("rcdcnt", String.valueOf(signed.size()));
		reply.put("items", signed);
		return BankReply.json(reply);
	}

	/** {accrem, userid, fnacno, fncode, seqnum} -> signs the fund's e-contract; 23E145 when signed already. */
	static BankReply signContract(BankRequest req, BankState st, JSONObject user) {
		if (fundAccount(user, req.param("accrem"), req.param("fnacno")) == null) {
			return noFundAccount();
		}
		JSONObject f = fund(st, req.param("fncode"));
		if (f == null) {
			return noFund();
		}
		JSONArray signed = PersonalServices.arr(mine(st, user), "signed");
		if (signed.contains(f.getString("fncode"))) {
			return BankReply.error("23E145", "该基金电子合同已签署");
		}
		signed.add(f.getString("fncode"));
		JSONObject reply = new JSONObject(true);
		reply.put("fncode", f.getString("fncode"));
		reply.put("signdate", today());
		return BankReply.json(reply);
	}

	/**
	 * {limitamt: the card's lmtamt} -> balance of a credit card: what is owed as 15 integer and 2
	 * decimal digits, or "-" and the overpaid amount (2 decimals) when the card is in credit.
	 */
	static BankReply creditBalance(BankRequest req, BankState st, JSONObject user) {
		JSONObject card = PersonalServices.card(user, req.param("limitamt"));
		if (card == null || PersonalServices.isDebit(card)) {
			return BankReply.error("3800016", "信用卡不存在");
		}
		BigDecimal amount = PersonalServices.amount(cny(st, user, card), "amount");
		JSONObject reply = new JSONObject(true);
		reply.put("balance", amount.signum() >= 0 ? "-" + PersonalServices.digits(amount, 1, 2)
				: PersonalServices.digits(amount, 15, 2));
		return BankReply.json(reply);
	}

	// ------------------------------------------------------------------ 基金购买

	/**
	 * {accrem, fncode, txnamt (14+2 digits), buytyp 1 认购 (fund state "1") | 2 申购 (states "0",
	 * "6")} -> buys from the fund card's RMB: an in-transit trade (txcde "020"/"022") is recorded
	 * with the fund trades; oftxseq. Refused: 23E146 e-contract not signed, 23E135 assessment
	 * missing or over a year old, 23E136 fund risk more than one level above the customer's, 23E009
	 * one level above (fund900 with rskcfm "Y" confirms it), 23E025/23E026 below the first/further
	 * purchase minimum, 23E040 balance short.
	 */
	static BankReply fundBuy(BankRequest req, BankState st, JSONObject user, boolean riskConfirmed) {
		JSONObject acc = fundAccount(user, req.param("accrem"));
		if (acc == null || req.param("fnacno") != null && !req.param("fnacno").equals(acc.getString("fnacno"))) {
			return noFundAccount();
		}
		JSONObject f = fund(st, req.param("fncode"));
		if (f == null) {
			return noFund();
		}
		String state = f.getString("fnstat");
		boolean subscribing = "1".equals(state);
		if (!subscribing && !"0".equals(state) && !"6".equals(state)) {
			return BankReply.error("23E021", "该基金当前不可购买");
		}
		BankReply unsigned = checkSigned(st, user, f);
		if (unsigned != null) {
			return unsigned;
		}
		JSONObject risk = fundAssessment(st, user);
		if (risk == null || expired(risk)) {
			return BankReply.error("23E135", "您的风险评估已过期，请重新进行风险评估");
		}
		int over = Integer.parseInt(f.getString("risklv")) - Integer.parseInt(risk.getString("cusrank"));
		if (over > 1) {
			return BankReply.error("23E136", "您的风险等级与产品风险等级不匹配");
		}
		if (over == 1 && !riskConfirmed) {
			return BankReply.error("23E009", "该基金风险等级高于您的风险承受能力，需确认后购买");
		}
		BigDecimal amount = digitsAmount(req.param("txnamt"), 14);
		if (amount == null || amount.signum() <= 0) {
			return BankReply.error("23E024", "购买金额必须大于0");
		}
		JSONObject records = RecordsServices.mine(st, user);
		boolean held = RecordsServices.find(BankState.objects(RecordsServices.list(records, "fundHoldings")), "fncode", f.getString("fncode")) != null;
		BigDecimal minimum = new BigDecimal(held ? text(data(st), "fundAddMinimum", "100") : text(data(st), "fundMinimum", "1000"));
		if (amount.compareTo(minimum) < 0) {
			return held ? BankReply.error("23E026", "追加购买金额低于" + minimum.toPlainString() + "元")
					: BankReply.error("23E025", "购买金额小于个人首次购买下限" + minimum.toPlainString() + "元");
		}
		JSONObject cash = cny(st, user, PersonalServices.card(user, acc.getString("accrem")));
		if (PersonalServices.amount(cash, "amount").compareTo(amount) < 0) {
			return BankReply.error("23E040", "资金账户余额不足");
		}
		addAmount(cash, amount.negate());
		JSONObject trade = new JSONObject(true);
		trade.put("tradeType", "1");
		trade.put("oftxseq", serial(st, "FB"));
		trade.put("wtdate", today());
		trade.put("fncode", f.getString("fncode"));
		trade.put("fnname", f.getString("fnname"));
		trade.put("status", "已受理");
		trade.put("curcde", "CNY");
		trade.put("cashflg", "CAS");
		trade.put("txcde", subscribing ? "020" : "022");
		trade.put("txnamt", amount.setScale(2, RoundingMode.HALF_UP).toPlainString());
		trade.put("txquty", "");
		trade.put("zddate", LocalDate.now().plusDays(1).format(DAY));
		trade.put("bnsmod", "1");
		trade.put("cancelflag", "Y");
		trade.put("txflag", "0");
		RecordsServices.list(records, "fundTrades").add(0, trade);
		JSONObject reply = new JSONObject(true);
		reply.put("oftxseq", trade.getString("oftxseq"));
		reply.put("fncode", f.getString("fncode"));
		reply.put("txnamt", req.param("txnamt"));
		return BankReply.json(reply);
	}

	/**
	 * {accrem, fnacno, fncode, txnamt, txntyp "020"/"022" buy | "024" redeem, cntflg, rskcfm,
	 * bnsmod}: a purchase with the risk confirmed (rskcfm "Y"), or a redemption of txnamt shares
	 * (RecordsServices' fundprivateredeem).
	 */
	static BankReply fund900(BankRequest req, BankState st, JSONObject user) {
		if ("024".equals(req.param("txntyp"))) {
			req.body.put("txnquty", req.param("txnamt"));
			return RecordsServices.fundRedeem(req, st, user);
		}
		return fundBuy(req, st, user, "Y".equals(req.param("rskcfm")));
	}

	// ------------------------------------------------------------------ 定投、定赎

	/**
	 * {userid, accrem, fncode} -> the fund (as proDetail) with what it allows: isadddt (new 定投,
	 * fund states "0", "6"), isaddsale (new 定赎, states "0", "5"), ismoddt/ismodsale (changes, states
	 * "0", "5", "6"), isdeldt/isdelsale (cancelling, always), each "Y" or "N".
	 */
	static BankReply fundPlanFlags(BankRequest req, BankState st, JSONObject user) {
		if (fundAccount(user, req.param("accrem")) == null) {
			return noFundAccount();
		}
		JSONObject f = fund(st, req.param("fncode"));
		if (f == null) {
			return noFund();
		}
		String state = f.getString("fnstat");
		JSONObject reply = Products2Services.fundRow(f);
		reply.put("isadddt", yes("0".equals(state) || "6".equals(state)));
		reply.put("isaddsale", yes("0".equals(state) || "5".equals(state)));
		reply.put("ismoddt", yes(Arrays.asList("0", "5", "6").contains(state)));
		reply.put("ismodsale", yes(Arrays.asList("0", "5", "6").contains(state)));
		reply.put("isdeldt", "Y");
		reply.put("isdelsale", "Y");
		return BankReply.json(reply);
	}

	/**
	 * {userid, accrem, fnacno, fncode, txnamt (14+2), subday, rskcfm, dtflg "0" monthly (subday
	 * "01".."28") | "1" weekly ("01".."05" Monday..Friday), endflg "0" none | "1" enddate | "2"
	 * endnum | "3" endamt, ...} -> a new 定投 plan (status "0"): ftxseq (its dtseq), custlv, name,
	 * status. 23E136 when the fund's risk is above the customer's and rskcfm is not "Y".
	 */
	static BankReply addInvestPlan(BankRequest req, BankState st, JSONObject user) {
		if (fundAccount(user, req.param("accrem"), req.param("fnacno")) == null) {
			return noFundAccount();
		}
		JSONObject f = fund(st, req.param("fncode"));
		if (f == null) {
			return noFund();
		}
		if (!"0".equals(f.getString("fnstat")) && !"6".equals(f.getString("fnstat"))) {
			return BankReply.error("23E060", "该基金暂不能设置定投");
		}
		BigDecimal amount = digitsAmount(req.param("txnamt"), 14);
		if (amount == null || amount.signum() <= 0 || amount.remainder(BigDecimal.valueOf(100)).signum() != 0) {
			return BankReply.error("23E061", "定投金额应为100元的整数倍");
		}
		String dtflg = "0".equals(req.param("dtflg")) ? "0" : "1";
		BankReply wrong = checkSchedule(dtflg, req.param("subday"));
		if (wrong == null) {
			wrong = checkEnd(req.param("endflg"), req.param("enddate"), req.param("endnum"), req.param("endamt"));
		}
		if (wrong == null) {
			wrong = checkSigned(st, user, f);
		}
		if (wrong != null) {
			return wrong;
		}
		JSONObject risk = fundAssessment(st, user);
		if (risk == null || expired(risk)) {
			return BankReply.error("23E135", "您的风险评估已过期，请重新进行风险评估");
		}
		if (Integer.parseInt(f.getString("risklv")) > Integer.parseInt(risk.getString("cusrank"))
				&& !"Y".equals(req.param("rskcfm"))) {
			return BankReply.error("23E136", "您的风险等级与产品风险等级不匹配");
		}
		JSONObject plan = new JSONObject(true);
		plan.put("dtseq", serialNumber(st));
		plan.put("fncode", f.getString("fncode"));
		plan.put("fnname", f.getString("fnname"));
		plan.put("dtflg", dtflg);
		plan.put("subday", req.param("subday"));
		plan.put("txnamt", fixed(amount, 14, 2));
		plan.put("status", "0");
		plan.put("dtdate", today());
		putEnd(plan, req, "endamt");
		PersonalServices.arr(mine(st, user), "plans").add(0, plan);
		JSONObject reply = new JSONObject(true);
		reply.put("custlv", risk.getString("cusrank"));
		reply.put("ftxseq", plan.getString("dtseq"));
		reply.put("name", BankState.info(user).getString("cusname"));
		reply.put("status", "0");
		return BankReply.json(reply);
	}

	/**
	 * {userid, accrem, jycode "6033", fnacno, fncode, txquty (14+2 shares, whole hundreds),
	 * subday, cntflg ("1" again after success), dsflg, endflg, enddate, endnum, endquty} -> a new
	 * 定赎 plan of a fund held: ftxseq (its dsseq), name, status "0". 23E004 when the fund is not
	 * held, 23E065 when a period's shares exceed those available.
	 */
	static BankReply addRansomPlan(BankRequest req, BankState st, JSONObject user) {
		if (fundAccount(user, req.param("accrem"), req.param("fnacno")) == null) {
			return noFundAccount();
		}
		JSONObject f = fund(st, req.param("fncode"));
		if (f == null) {
			return noFund();
		}
		if (!"0".equals(f.getString("fnstat")) && !"5".equals(f.getString("fnstat"))) {
			return BankReply.error("23E060", "该基金暂不能设置定赎");
		}
		JSONObject holding = holding(st, user, f.getString("fncode"));
		if (holding == null) {
			return BankReply.error("23E004", "您尚未持有该基金");
		}
		BigDecimal shares = digitsAmount(req.param("txquty"), 14);
		if (shares == null || shares.signum() <= 0 || shares.remainder(BigDecimal.valueOf(100)).signum() != 0) {
			return BankReply.error("23E064", "赎回份额应为100份的整数倍");
		}
		if (shares.compareTo(RecordsServices.dec(holding.getString("avbal"), 14)) > 0) {
			return BankReply.error("23E065", "每期赎回份额超过可用份额");
		}
		String dsflg = "0".equals(req.param("dsflg")) ? "0" : "1";
		BankReply wrong = checkSchedule(dsflg, req.param("subday"));
		if (wrong == null) {
			wrong = checkEnd(req.param("endflg"), req.param("enddate"), req.param("endnum"), req.param("endquty"));
		}
		if (wrong != null) {
			return wrong;
		}
		JSONObject plan = new JSONObject(true);
		plan.put("dsseq", serialNumber(st));
		plan.put("fncode", f.getString("fncode"));
		plan.put("fnname", f.getString("fnname"));
		plan.put("dsflg", dsflg);
		plan.put("subday", req.param("subday"));
		plan.put("txquty", fixed(shares, 14, 2));
		plan.put("status", "0");
		plan.put("dsdate", today());
		plan.put("cntflg", "1".equals(req.param("cntflg")) ? "1" : "0");
		putEnd(plan, req, "endquty");
		PersonalServices.arr(mine(st, user), "ransoms").add(0, plan);
		JSONObject reply = new JSONObject(true);
		reply.put("ftxseq", plan.getString("dsseq"));
		reply.put("name", BankState.info(user).getString("cusname"));
		reply.put("status", "0");
		return BankReply.json(reply);
	}

	/**
	 * {userid, accrem, jycode "6032", fnacno, subday, txnamt, dtdate, dtsrq (the plan's dtseq),
	 * endflg, enddate, endnum, endamt} -> the plan in force (status "0") takes the new amount, day
	 * and end: ftxseq, name, status.
	 */
	static BankReply modifyInvestPlan(BankRequest req, BankState st, JSONObject user) {
		return modifyPlan(req, st, user, "plans", "dtsrq", "dtdate", "txnamt", "endamt");
	}

	/** As modify_fixed_Regular for a 定赎 plan: {dsdate, dsseq, txquty, endquty, ...}. */
	static BankReply modifyRansomPlan(BankRequest req, BankState st, JSONObject user) {
		return modifyPlan(req, st, user, "ransoms", "dsseq", "dsdate", "txquty", "endquty");
	}

	private static BankReply modifyPlan(BankRequest req, BankState st, JSONObject user, String kind, String seqParam,
			String dateKey, String amountKey, String endKey) {
		String name = planName(kind);
		if (fundAccount(user, req.param("accrem"), req.param("fnacno")) == null) {
			return noFundAccount();
		}
		JSONObject plan = plan(st, user, kind, req.param(seqParam));
		if (plan == null || req.param(dateKey) != null && !req.param(dateKey).equals(plan.getString(dateKey))) {
			return BankReply.error("23E070", name + "计划不存在");
		}
		if (!"0".equals(plan.getString("status"))) {
			return BankReply.error("23E071", "该" + name + "计划当前不可修改");
		}
		BigDecimal amount = digitsAmount(req.param(amountKey), 14);
		if (amount == null || amount.signum() <= 0 || amount.remainder(BigDecimal.valueOf(100)).signum() != 0) {
			return BankReply.error("23E061", "plans".equals(kind) ? "定投金额应为100元的整数倍" : "赎回份额应为100份的整数倍");
		}
		BankReply wrong = checkSchedule(plan.getString("plans".equals(kind) ? "dtflg" : "dsflg"), req.param("subday"));
		if (wrong == null) {
			wrong = checkEnd(req.param("endflg"), req.param("enddate"), req.param("endnum"), req.param(endKey));
		}
		if (wrong != null) {
			return wrong;
		}
		plan.put("subday", req.param("subday"));
		plan.put(amountKey, fixed(amount, 14, 2));
		putEnd(plan, req, endKey);
		JSONObject reply = new JSONObject(true);
		reply.put("ftxseq", plan.getString(planSeqKey(kind)));
		reply.put("name", BankState.info(user).getString("cusname"));
		reply.put("status", plan.getString("status"));
		return BankReply.json(reply);
	}

	/**
	 * {userid, accrem, seqnum (8 digits, first row from 1), ...} -> the customer's 定投 (plans) or
	 * 定赎 (ransoms) plans, newest first, ten a page: items, endflg "Y" on the last page, else "N"
	 * with seqnum the next page's first row; 23E004 when there is none.
	 */
	static BankReply planList(BankRequest req, BankState st, JSONObject user, String kind) {
		if (fundAccount(user, req.param("accrem")) == null) {
			return noFundAccount();
		}
		List<JSONObject> rows = BankState.objects(PersonalServices.arr(mine(st, user), kind));
		if (rows.isEmpty()) {
			return BankReply.error("23E004", "plans".equals(kind) ? "暂无定投申请" : "暂无定赎申请");
		}
		return page(rows, req.intParam("seqnum", 1));
	}

	/**
	 * investPauseOrGoing / redemingPauseOrGoing {branchNo, bankNo, jyCode, fnacNo, cardNo,
	 * dtDate|dsDate, dtSeq|dsSeq, switch "1" pause | "0" resume} -> the plan's new status ("1"
	 * paused, "0" in force). 23E080 without the card's branch, 23E072 when the plan is not in the
	 * state the switch needs.
	 */
	static BankReply pausePlan(BankRequest req, BankState st, JSONObject user, String kind, String seqParam) {
		JSONObject acc = PersonalServices.accounts(user).getJSONObject("jjAccount");
		if (acc == null || !"0".equals(acc.getString("isOpen")) || !acc.getString("fnacno").equals(req.param("fnacNo"))) {
			return noFundAccount();
		}
		if (req.param("branchNo") == null) {
			return BankReply.error("23E080", "未查询到银行卡开户网点");
		}
		String name = planName(kind);
		JSONObject plan = plan(st, user, kind, req.param(seqParam));
		if (plan == null) {
			return BankReply.error("23E070", name + "计划不存在");
		}
		boolean pause = "1".equals(req.param("switch"));
		if (!(pause ? "0" : "1").equals(plan.getString("status"))) {
			return BankReply.error("23E072", pause ? "只有正常状态的" + name + "计划可以暂停" : "只有暂停状态的" + name + "计划可以恢复");
		}
		plan.put("status", pause ? "1" : "0");
		JSONObject reply = new JSONObject(true);
		reply.put("status", plan.getString("status"));
		return BankReply.json(reply);
	}

	/**
	 * cancel_fixed_transaction {dtdate, dtseq} / fixed_redemption_cancellation {dsdate, dsseq} ->
	 * a plan in force or paused is cancelled: status "2". 23E073 when it has ended already.
	 */
	static BankReply cancelPlan(BankRequest req, BankState st, JSONObject user, String kind, String seqParam) {
		if (fundAccount(user, req.param("accrem"), req.param("fnacno")) == null) {
			return noFundAccount();
		}
		String name = planName(kind);
		JSONObject plan = plan(st, user, kind, req.param(seqParam));
		if (plan == null) {
			return BankReply.error("23E070", name + "计划不存在");
		}
		if (!"0".equals(plan.getString("status")) && !"1".equals(plan.getString("status"))) {
			return BankReply.error("23E073", "该" + name + "计划已结束，不能取消");
		}
		plan.put("status", "2");
		JSONObject reply = new JSONObject(true);
		reply.put("status", "2");
		return BankReply.json(reply);
	}

	/**
	 * {userid, accrem, sdate, edate (yyyyMMdd), seqnum} -> the executions of the 定投 ("0") or 定赎
	 * ("1") plans whose subdate lies in the dates, newest first, ten a page (as apply_fixed_application):
	 * items[{subdate, dtflg, subday, subret ("0" done, "1" failed with resion, "2" debit failed),
	 * txnamt | txnquty, fnname, fncode}]; 23E004 when there is none.
	 */
	static BankReply planRuns(BankRequest req, BankState st, JSONObject user, String kind) {
		if (fundAccount(user, req.param("accrem")) == null) {
			return noFundAccount();
		}
		String from = req.param("sdate") == null ? "00000000" : req.param("sdate");
		String to = req.param("edate") == null ? "99999999" : req.param("edate");
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject run : BankState.objects(PersonalServices.arr(mine(st, user), "runs"))) {
			String day = run.getString("subdate");
			if (kind.equals(run.getString("kind")) && day.compareTo(from) >= 0 && day.compareTo(to) <= 0) {
				JSONObject row = PersonalServices.copy(run);
				row.remove("kind");
				rows.add(row);
			}
		}
		if (rows.isEmpty()) {
			return BankReply.error("23E004", "0".equals(kind) ? "暂无定投交易记录" : "暂无定赎交易记录");
		}
		rows.sort((a, b) -> b.getString("subdate").compareTo(a.getString("subdate")));
		return page(rows, req.intParam("seqnum", 1));
	}

	/**
	 * {custNo, cardSeq (the card's lmtamt), cardNo, isAllCardNo} -> cardServiceDTO {cardNo,
	 * orgName, orgId, parOrgId, proOrgId} of the branch the card was opened at.
	 */
	static BankReply cardInfo(BankRequest req, BankState st, JSONObject user) {
		JSONObject card = PersonalServices.card(user, req.param("cardSeq"));
		if (card == null) {
			return BankReply.error("3800016", "银行卡不存在");
		}
		JSONObject branch = PersonalServices.obj(data(st), "branches").getJSONObject(card.getString("probank"));
		JSONObject dto = new JSONObject(true);
		dto.put("cardNo", card.getString("accno"));
		dto.put("orgName", card.getString("probank"));
		dto.put("orgId", branch == null ? "" : text(branch, "orgId", ""));
		dto.put("parOrgId", branch == null ? "" : text(branch, "parOrgId", ""));
		dto.put("proOrgId", branch == null ? "" : text(branch, "proOrgId", ""));
		JSONObject reply = new JSONObject(true);
		reply.put("cardServiceDTO", dto);
		return BankReply.json(reply);
	}

	// ------------------------------------------------------------------ 理财

	/**
	 * {accrem} -> state "1" when that card is a bound debit card, else "0"; flg "1" when the LC
	 * trade account is registered on it, else "0".
	 */
	static BankReply lcAccountState(BankRequest req, BankState st, JSONObject user) {
		JSONObject card = PersonalServices.card(user, req.param("accrem"));
		JSONObject acc = lcAccount(user);
		JSONObject reply = new JSONObject(true);
		reply.put("state", card != null && PersonalServices.isDebit(card) ? "1" : "0");
		reply.put("flg", card != null && acc != null && card.getString("lmtamt").equals(acc.getString("accrem")) ? "1" : "0");
		return BankReply.json(reply);
	}

	/**
	 * {proid, pageno} -> the yield ladder of a tiered product, five tiers a page: items[{mindays,
	 * maxdays ("-1" no upper bound), rates (14+4 digits, percent)}], end_flag "1" with pageno the next
	 * page when there are more, else "0".
	 */
	static BankReply lcYields(BankRequest req, BankState st) {
		JSONObject p = lcProduct(st, req.param("proid"));
		if (p == null) {
			return BankReply.error("PRO002", "产品不存在或已下架");
		}
		List<JSONObject> tiers = BankState.objects(PersonalServices.obj(data(st), "lcYields").getJSONArray(p.getString("proId")));
		int page = Math.max(1, req.intParam("pageno", 1));
		JSONArray items = new JSONArray();
		for (int i = (page - 1) * YIELD_PAGE; i < Math.min(tiers.size(), page * YIELD_PAGE); i++) {
			JSONObject row = new JSONObject(true);
			row.put("mindays", tiers.get(i).getString("mindays"));
			row.put("maxdays", tiers.get(i).getString("maxdays"));
			row.put("rates", fixed(new BigDecimal(tiers.get(i).getString("rate")), 14, 4));
			items.add(row);
		}
		boolean more = page * YIELD_PAGE < tiers.size();
		JSONObject reply = new JSONObject(true);
		reply.put("items", items);
		reply.put("end_flag", more ? "1" : "0");
		reply.put("pageno", String.valueOf(more ? page + 1 : page));
		return BankReply.json(reply);
	}

	/**
	 * {proid, bankcode (the branch's proOrgId), pageno, ...} -> items[{proid, proname, amounttype
	 * ("1" guaranteed: risk level "0", else "0")}]; 77E120 without a branch code.
	 */
	static BankReply lcProductKind(BankRequest req, BankState st) {
		if (req.param("bankcode") == null) {
			return BankReply.error("77E120", "缺少网点信息");
		}
		JSONObject p = lcProduct(st, req.param("proid"));
		JSONArray items = new JSONArray();
		if (p != null) {
			JSONObject row = new JSONObject(true);
			row.put("proid", p.getString("proId"));
			row.put("proname", p.getString("proName"));
			row.put("amounttype", "0".equals(p.getString("proRiskLevel")) ? "1" : "0");
			items.add(row);
		}
		JSONObject reply = new JSONObject(true);
		reply.put("rcdcnt", String.valueOf(items.size()));
		reply.put("items", items);
		return BankReply.json(reply);
	}

	/**
	 * cftproduct/search {userid, alias, accno, proid, pageno, ...} -> rcdcnt and saplist [{proid,
	 * pronam, prourl}]: prourl is the product's leaflet, a PDF that the "*.pdf" route serves. PRO002
	 * when there is no such product.
	 */
	static BankReply lcSearch(BankRequest req, BankState st) {
		if (!req.path.endsWith("/cftproduct/search")) {
			return BankReply.error("404", "未知服务: " + req.tail);
		}
		JSONObject p = lcProduct(st, req.param("proid"));
		if (p == null) {
			return BankReply.error("PRO002", "产品不存在或已下架");
		}
		JSONObject row = new JSONObject(true);
		row.put("proid", p.getString("proId"));
		row.put("pronam", p.getString("proName"));
		row.put("prourl", "{base}/FM/cftproduct/leaflet/" + p.getString("proId") + ".pdf");
		JSONArray saplist = new JSONArray();
		saplist.add(row);
		JSONObject reply = new JSONObject(true);
		reply.put("rcdcnt", "1");
		reply.put("saplist", saplist);
		return BankReply.json(reply);
	}

	/**
	 * PUT prebuy (prebuy/another for kind "1") {userid, alias (the LC account's accali), proid,
	 * chrcde, puramt (14+2), makno, isrnew, agrhed, agrpro} -> a purchase waiting for the SMS code:
	 * proName, proCur, isrnew ("0" renews), esdate, edate, purval (price 6+6), prorsk, cusrnk,
	 * byprsk, grexp, trsseq, ordertm. 77E807 no assessment in force, 77E114 product risk beyond the
	 * customer's, 77E101 not on sale, 77E108 below the first/further purchase amount.
	 */
	static BankReply lcPreBuy(BankRequest req, BankState st) {
		if (!req.path.endsWith("/prebuy") && !req.path.endsWith("/prebuy/another")) {
			return BankReply.error("404", "未知服务: " + req.tail);
		}
		JSONObject user = st.caller(req);
		if (user == null) {
			return BankReply.expired();
		}
		JSONObject acc = lcAccount(user, req.param("alias"));
		if (acc == null) {
			return BankReply.error("77E001", "理财账户别名不符");
		}
		JSONObject p = lcProduct(st, req.param("proid"));
		String today = today();
		if (p == null || !"1".equals(p.getString("proSellStatus")) || today.compareTo(p.getString("purStartDate")) < 0
				|| today.compareTo(p.getString("purEndDate")) > 0) {
			return BankReply.error("77E101", "该产品当前不在销售期");
		}
		if (req.path.endsWith("/another") != "1".equals(p.getString("kind"))) {
			return BankReply.error("77E102", "产品类型不符");
		}
		JSONObject risk = lcAssessment(req, st, user);
		if (risk == null || !"0".equals(risk.getString("iseva")) || !"1".equals(risk.getString("expfall"))) {
			return BankReply.error("77E807", "您的风险评估已过期或尚未评估，请重新评估");
		}
		if (Integer.parseInt(p.getString("proRiskLevel")) + 1 > Integer.parseInt(risk.getString("cusrank"))) {
			return BankReply.error("77E114", "产品风险等级超出您的风险承受能力");
		}
		BigDecimal amount = digitsAmount(req.param("puramt"), 14);
		boolean held = RecordsServices.find(BankState.objects(RecordsServices.list(RecordsServices.mine(st, user), "lcHoldings")),
				"proid", p.getString("proId")) != null;
		BigDecimal minimum = Products2Services.decimal(p.getString(held ? "appendStartAmt" : "payStartAmt"), 15);
		if (amount == null || amount.compareTo(minimum) < 0) {
			return BankReply.error("77E108", (held ? "追加购买起点金额为" : "首次购买起点金额为") + minimum.setScale(2).toPlainString() + "元");
		}
		JSONObject order = new JSONObject(true);
		order.put("trsseq", serial(st, "LB"));
		order.put("proid", p.getString("proId"));
		order.put("puramt", fixed(amount, 14, 2));
		order.put("alias", acc.getString("accali"));
		order.put("isrnew", "1".equals(req.param("isrnew")) ? "0" : "1");
		PersonalServices.arr(mine(st, user), "lcOrders").add(order);
		JSONObject reply = new JSONObject(true);
		reply.put("proName", p.getString("proName"));
		reply.put("proCur", p.getString("proCur"));
		reply.put("isrnew", order.getString("isrnew"));
		reply.put("esdate", p.getString("instanceDate"));
		reply.put("edate", p.getString("endDate"));
		reply.put("purval", p.getString("price"));
		reply.put("prorsk", p.getString("proRiskLevel"));
		reply.put("cusrnk", risk.getString("cusrank"));
		reply.put("byprsk", "1");
		reply.put("grexp", "1");
		reply.put("trsseq", order.getString("trsseq"));
		reply.put("ordertm", today.compareTo(p.getString("instanceDate")) < 0 ? "0" : "1");
		return BankReply.json(reply);
	}

	/**
	 * PUT {userid, alias, kind, trsseq, chkcode (the last code paysendchit sent)} -> pays the
	 * prepared purchase from the LC card's RMB: the holding grows by the shares (amount / price), a
	 * 认购 ("0", before the value date) or 申购 ("1") trade is recorded; purcnt (11+2), tsdate,
	 * trdflg ("1" waits for the value date). 77E401 wrong code, 77E402 no such purchase, 77E301
	 * balance short.
	 */
	static BankReply lcBuy(BankRequest req, BankState st, JSONObject user) {
		JSONObject acc = lcAccount(user, req.param("alias"));
		if (acc == null) {
			return BankReply.error("77E001", "理财账户别名不符");
		}
		JSONObject personal = PersonalServices.mine(st, user);
		if (personal.getString("smsCode") == null || !personal.getString("smsCode").equals(req.param("chkcode"))) {
			return BankReply.error("77E401", "短信验证码错误");
		}
		JSONArray orders = PersonalServices.arr(mine(st, user), "lcOrders");
		JSONObject order = RecordsServices.find(BankState.objects(orders), "trsseq", req.param("trsseq"));
		if (order == null) {
			return BankReply.error("77E402", "交易已失效，请重新购买");
		}
		personal.remove("smsCode");
		JSONObject p = lcProduct(st, order.getString("proid"));
		BigDecimal amount = RecordsServices.dec(order.getString("puramt"), 14);
		JSONObject cash = cny(st, user, PersonalServices.card(user, acc.getString("accrem")));
		if (PersonalServices.amount(cash, "amount").compareTo(amount) < 0) {
			return BankReply.error("77E301", "理财交易账户余额不足");
		}
		orders.remove(order);
		addAmount(cash, amount.negate());
		BigDecimal price = Products2Services.decimal(p.getString("price"), 6);
		BigDecimal count = amount.divide(price, 2, RoundingMode.DOWN);
		boolean waiting = today().compareTo(p.getString("instanceDate")) < 0;
		JSONObject records = RecordsServices.mine(st, user);
		JSONObject holding = RecordsServices.find(BankState.objects(RecordsServices.list(records, "lcHoldings")), "proid", p.getString("proId"));
		if (holding == null) {
			holding = new JSONObject(true);
			holding.put("proid", p.getString("proId"));
			holding.put("pronam", p.getString("proName"));
			holding.put("procur", p.getString("proCur"));
			holding.put("exyield", p.getString("expectYield"));
			holding.put("purval", p.getString("price").substring(2));
			holding.put("intsdate", p.getString("instanceDate"));
			holding.put("edate", p.getString("endDate"));
			holding.put("holdcnt", fixed(BigDecimal.ZERO, 11, 2));
			holding.put("avlcnt", fixed(BigDecimal.ZERO, 11, 2));
			holding.put("redprc", p.getString("price").substring(2));
			holding.put("payprofit", fixed(BigDecimal.ZERO, 15, 2));
			holding.put("isred", waiting ? "1" : "0");
			holding.put("ispred", waiting ? "1" : "0");
			holding.put("isbns", "1");
			holding.put("bnsmod", "1");
			holding.put("mincnt", fixed(Products2Services.decimal(p.getString("appendStartAmt"), 15), 11, 2));
			holding.put("charcode", "0");
			holding.put("redsamt", fixed(BigDecimal.ZERO, 15, 2));
			holding.put("kind", p.getString("kind"));
			RecordsServices.list(records, "lcHoldings").add(0, holding);
		}
		holding.put("holdcnt", fixed(RecordsServices.dec(holding.getString("holdcnt"), 11).add(count), 11, 2));
		if (!waiting) {
			holding.put("avlcnt", fixed(RecordsServices.dec(holding.getString("avlcnt"), 11).add(count), 11, 2));
		}
		JSONObject trade = new JSONObject(true);
		trade.put("trsseq", order.getString("trsseq"));
		trade.put("proid", p.getString("proId"));
		trade.put("pronam", p.getString("proName"));
		trade.put("tsdate", today());
		trade.put("trstyp", waiting ? "0" : "1");
		trade.put("trscur", p.getString("proCur"));
		trade.put("barprc", p.getString("price").substring(2));
		trade.put("texamt", fixed(amount, 15, 2));
		trade.put("chrrcd", "0");
		trade.put("txcnt", fixed(count, 11, 2));
		trade.put("attr", "00");
		trade.put("status", waiting ? "00" : "01");
		trade.put("iscncl", waiting ? "0" : "1");
		RecordsServices.list(records, "lcTrades").add(0, trade);
		JSONObject reply = new JSONObject(true);
		reply.put("trsseq", order.getString("trsseq"));
		reply.put("purcnt", fixed(count, 11, 2));
		reply.put("tsdate", today());
		reply.put("trdflg", waiting ? "1" : "0");
		return BankReply.json(reply);
	}

	// ------------------------------------------------------------------ 账户贵金属、外汇宝

	/**
	 * {accrem, ordertype "MI" market | "LI" limit with rate (5+5), charcode ("1" 钞, "2" 汇, RMB
	 * "0"/" "), buycuu, sellcuu, buyamt, sellamt (11+4, one of them zero)} -> a deal at the quote
	 * (the customer buys at sellprice, sells at buyprice) between the trade account's sub-accounts;
	 * recorded with the metal or forex trades. Reply sellcuu, buycuu, charcode, sellamt, buyamt,
	 * txntime (yyMMddHHmmss), realrate and marketrate (the mid price), guadanxh. 26FX22 suspended,
	 * 26FX23 the price is worse than the limit, 26FX31 balance short.
	 */
	static BankReply exchangeDeal(BankRequest req, BankState st, JSONObject user) {
		JSONObject acc = metalAccount(user, req.param("accrem"));
		if (acc == null) {
			return BankReply.error("26FX01", "交易账户不符");
		}
		Exchange x = Exchange.of(st, req, null);
		if (x.error != null) {
			return x.error;
		}
		String type = "LI".equals(req.param("ordertype")) ? "LI" : "MI";
		if ("LI".equals(type)) {
			BigDecimal limit = digitsAmount(req.param("rate"), 5);
			if (limit == null || limit.signum() <= 0) {
				return BankReply.error("26FX25", "请输入限价价格");
			}
			if (x.buyFirst ? x.price.compareTo(limit) > 0 : x.price.compareTo(limit) < 0) {
				return BankReply.error("26FX23", "当前价格" + x.price.toPlainString() + "未达到您的限价");
			}
		}
		JSONArray subs = PersonalServices.balances(st, user, PersonalServices.card(user, acc.getString("accrem")));
		JSONObject pay = PersonalServices.sub(subs, x.subType(x.payCode()), x.letters(x.payCode()));
		JSONObject get = PersonalServices.sub(subs, x.subType(x.getCode()), x.letters(x.getCode()));
		if (PersonalServices.amount(pay, "amount").compareTo(x.payAmount()) < 0) {
			return BankReply.error("26FX31", "可用余额不足");
		}
		addAmount(pay, x.payAmount().negate());
		addAmount(get, x.getAmount());
		String time = LocalDateTime.now().format(STAMP);
		JSONObject trade = x.record(st, type, "S", time, x.price);
		RecordsServices.list(RecordsServices.mine(st, user), x.metal ? "metalTrades" : "forexTrades").add(0, trade);
		JSONObject reply = x.reply(trade);
		reply.put("txntime", time);
		reply.put("realrate", fixed(x.price, 5, 5));
		reply.put("marketrate", fixed(x.mid(), 5, 5));
		return BankReply.json(reply);
	}

	/**
	 * {accrem, channel, jobtype, acttype, orderterm (yyyyMMddHH), ordertype "PO" 获利 | "SO" 止损 |
	 * "FO" 追击止损 | "OO" 二选一, rate1 (5+5), secondrate (OO's 止损), buycuu, sellcuu, charcode,
	 * buyamt, sellamt} -> an order in force (status "N") with the metal or forex trades: 获利 waits for
	 * a better price than now (buying below, selling above the quote), 止损 for a worse one.
	 * Reply as metalforthwithdeal with expiretime (yyMMddHHmmss) instead of the rates. 26FX42 end
	 * time passed, 26FX43/26FX44 order price on the wrong side, 26FX31 balance short.
	 */
	static BankReply exchangeOrder(BankRequest req, BankState st, JSONObject user) {
		JSONObject acc = metalAccount(user, req.param("accrem"));
		if (acc == null) {
			return BankReply.error("26FX01", "交易账户不符");
		}
		String type = req.param("ordertype");
		if (!Arrays.asList("PO", "SO", "FO", "OO").contains(type)) {
			return BankReply.error("26FX40", "委托类型错误");
		}
		LocalDateTime end = orderEnd(req.param("orderterm"));
		if (end == null) {
			return BankReply.error("26FX41", "委托到期时间格式错误");
		}
		if (!end.isAfter(LocalDateTime.now())) {
			return BankReply.error("26FX42", "委托到期时间应晚于当前时间");
		}
		BigDecimal first = digitsAmount(req.param("rate1"), 5);
		BigDecimal second = "OO".equals(type) ? digitsAmount(req.param("secondrate"), 5) : null;
		if (first == null || first.signum() <= 0 || "OO".equals(type) && (second == null || second.signum() <= 0)) {
			return BankReply.error("26FX25", "请输入委托价格");
		}
		BigDecimal profit = "PO".equals(type) || "OO".equals(type) ? first : null;
		BigDecimal stop = "OO".equals(type) ? second : "PO".equals(type) ? null : first;
		Exchange x = Exchange.of(st, req, first);
		if (x.error != null) {
			return x.error;
		}
		if (profit != null && (x.buyFirst ? profit.compareTo(x.price) >= 0 : profit.compareTo(x.price) <= 0)) {
			return BankReply.error("26FX43", "获利委托价格应" + (x.buyFirst ? "低于" : "高于") + "当前价格" + x.price.toPlainString());
		}
		if (stop != null && (x.buyFirst ? stop.compareTo(x.price) <= 0 : stop.compareTo(x.price) >= 0)) {
			return BankReply.error("26FX44", "止损委托价格应" + (x.buyFirst ? "高于" : "低于") + "当前价格" + x.price.toPlainString());
		}
		JSONArray subs = PersonalServices.balances(st, user, PersonalServices.card(user, acc.getString("accrem")));
		JSONObject pay = PersonalServices.sub(subs, x.subType(x.payCode()), x.letters(x.payCode()));
		if (PersonalServices.amount(pay, "amount").compareTo(x.payAmount()) < 0) {
			return BankReply.error("26FX31", "可用余额不足");
		}
		JSONObject order = x.record(st, type, "N", LocalDateTime.now().format(STAMP), first);
		order.put("expiretime", end.format(STAMP));
		if (second != null) {
			order.put("secondrate", fixed(second, 5, 5));
		}
		RecordsServices.list(RecordsServices.mine(st, user), x.metal ? "metalTrades" : "forexTrades").add(0, order);
		JSONObject reply = x.reply(order);
		reply.put("expiretime", order.getString("expiretime"));
		reply.put("ordertype", type);
		return BankReply.json(reply);
	}

	/** One metal or forex exchange of a request: the pair, the direction, the price and both amounts. */
	private static final class Exchange {
		BankReply error;
		String first;
		String last;
		boolean metal;
		boolean buyFirst;
		String charcode;
		BigDecimal price;
		BigDecimal firstAmount;
		BigDecimal lastAmount;
		JSONObject quote;

		/** The exchange at the quote's price, or at price (an order's) when given. */
		static Exchange of(BankState st, BankRequest req, BigDecimal at) {
			Exchange x = new Exchange();
			String buy = req.param("buycuu");
			String sell = req.param("sellcuu");
			x.quote = exchangeQuote(st, buy, sell);
			if (x.quote == null) {
				x.error = BankReply.error("26FX21", "不支持的交易币种");
				return x;
			}
			if ("S".equals(x.quote.getString("trancode"))) {
				x.error = BankReply.error("26FX22", "该品种暂停交易");
				return x;
			}
			x.first = x.quote.getString("firstcoincode");
			x.last = x.quote.getString("lastcoincode");
			x.metal = metalLetters(x.first) != null;
			x.buyFirst = x.first.equals(buy);
			x.charcode = req.param("charcode") == null ? "0" : req.param("charcode").trim();
			x.price = new BigDecimal(x.quote.getString(x.buyFirst ? "sellprice" : "buyprice"));
			BigDecimal rate = at == null ? x.price : at;
			BigDecimal bought = digitsAmount(req.param("buyamt"), 11);
			BigDecimal sold = digitsAmount(req.param("sellamt"), 11);
			BigDecimal given = bought != null && bought.signum() > 0 ? bought : sold;
			if (given == null || given.signum() <= 0) {
				x.error = BankReply.error("26FX20", "请输入交易数量");
				return x;
			}
			boolean givenFirst = bought != null && bought.signum() > 0 ? x.buyFirst : !x.buyFirst;
			if (givenFirst) {
				x.firstAmount = given;
				x.lastAmount = given.multiply(rate).setScale(2, RoundingMode.HALF_UP);
			} else {
				x.lastAmount = given;
				x.firstAmount = given.divide(rate, 4, RoundingMode.DOWN);
			}
			return x;
		}

		String payCode() {
			return buyFirst ? last : first;
		}

		String getCode() {
			return buyFirst ? first : last;
		}

		BigDecimal payAmount() {
			return buyFirst ? lastAmount : firstAmount;
		}

		BigDecimal getAmount() {
			return buyFirst ? firstAmount : lastAmount;
		}

		BigDecimal mid() {
			BigDecimal sell = new BigDecimal(quote.getString("sellprice"));
			return sell.add(new BigDecimal(quote.getString("buyprice"))).divide(BigDecimal.valueOf(2), sell.scale() + 1, RoundingMode.HALF_UP);
		}

		String letters(String code) {
			String m = metalLetters(code);
			return m != null ? m : PersonalServices.letterCurrency(code);
		}

		/** RMB and the metals priced in RMB keep one sub-account ("0"); others one for 钞 and one for 汇. */
		String subType(String code) {
			boolean rmb = "001".equals(code) || "001".equals(last) && metalLetters(code) != null;
			return letters(code) + (rmb || !"1".equals(charcode) && !"2".equals(charcode) ? "0" : charcode);
		}

		JSONObject record(BankState st, String type, String status, String time, BigDecimal rate) {
			JSONObject r = new JSONObject(true);
			r.put("guadanxh", serial(st, metal ? "G" : "W"));
			r.put("buycuu", getCode());
			r.put("sellcuu", payCode());
			r.put("sifbuyamt", fixed(getAmount(), 11, 4));
			r.put("sifsellamt", fixed(payAmount(), 11, 4));
			r.put("realrate", fixed(rate, 5, 5));
			r.put("realdate", time);
			r.put("trantype", type);
			r.put("status", status);
			r.put("charcode", charcode);
			return r;
		}

		JSONObject reply(JSONObject record) {
			JSONObject reply = new JSONObject(true);
			reply.put("guadanxh", record.getString("guadanxh"));
			reply.put("sellcuu", payCode());
			reply.put("buycuu", getCode());
			reply.put("charcode", charcode);
			reply.put("sellamt", record.getString("sifsellamt"));
			reply.put("buyamt", record.getString("sifbuyamt"));
			return reply;
		}
	}

	/** An order's end time sent as yyyyMMddHH, or null when it is not one. */
	private static LocalDateTime orderEnd(String orderterm) {
		try {
			return LocalDateTime.parse(orderterm + "0000", DateTimeFormatter.ofPattern("yyyyMMddHHmmss"));
		} catch (DateTimeParseException | NullPointerException e) {
			return null;
		}
	}

	/** The metal or forex quote of the pair buy/sell (either order), or null. */
	static JSONObject exchangeQuote(BankState st, String a, String b) {
		for (String key : new String[] {"metalQuotes", "forexQuotes"}) {
			for (JSONObject q : Products2Services.rows(st, key)) {
				String first = q.getString("firstcoincode");
				String last = q.getString("lastcoincode");
				if (first.equals(a) && last.equals(b) || first.equals(b) && last.equals(a)) {
					return q;
				}
			}
		}
		return null;
	}

	/** The mid price of a metal or forex pair (ccygrp = first + last code), or null. */
	private static BigDecimal exchangeMid(BankState st, String ccygrp) {
		if (ccygrp == null || ccygrp.length() != 6) {
			return null;
		}
		return mid(exchangeQuote(st, ccygrp.substring(0, 3), ccygrp.substring(3)), "sellprice", "buyprice");
	}

	/** The mean of a quote's selling and buying price at the selling price's scale, or null without a quote. */
	private static BigDecimal mid(JSONObject q, String sellKey, String buyKey) {
		if (q == null) {
			return null;
		}
		BigDecimal sell = new BigDecimal(q.getString(sellKey));
		return sell.add(new BigDecimal(q.getString(buyKey))).divide(BigDecimal.valueOf(2), sell.scale(), RoundingMode.HALF_UP);
	}

	private static String metalLetters(String code) {
		for (String[] m : METALS) {
			if (m[0].equals(code)) {
				return m[1];
			}
		}
		return null;
	}

	// ------------------------------------------------------------------ K线与均价走势

	/**
	 * {ccygrp, kType "OK" 1 hour | "FK" 4 hours | "DK" day | "WK" week | "MK" month} -> {ccygrp,
	 * ccygrpNm, kList[{openPrice, closePrice, maxPrice, minPrice, timestamp ("yyyyMMdd HH:mm" for
	 * hours, else "yyyyMMdd")}]}: 60 periods, oldest first, the last closing at today's mid price.
	 */
	static BankReply kLine(BankRequest req, BankState st, BigDecimal mid, String typeKey) {
		String type = req.param(typeKey);
		if (mid == null) {
			return BankReply.error("26FX21", "不支持的货币对");
		}
		if (!Arrays.asList("OK", "FK", "DK", "WK", "MK").contains(type)) {
			return BankReply.error("26FX26", "K线类型错误");
		}
		JSONArray list = new JSONArray();
		for (BigDecimal[] c : candles(req.param("ccygrp"), type, mid)) {
			JSONObject row = new JSONObject(true);
			row.put("openPrice", c[0].toPlainString());
			row.put("closePrice", c[1].toPlainString());
			row.put("maxPrice", c[2].toPlainString());
			row.put("minPrice", c[3].toPlainString());
			row.put("timestamp", period(type, CANDLES - 1 - list.size(), type.startsWith("O") || type.startsWith("F")
					? "yyyyMMdd HH:mm" : "yyyyMMdd"));
			list.add(row);
		}
		JSONObject reply = new JSONObject(true);
		reply.put("ccygrp", req.param("ccygrp"));
		reply.put("ccygrpNm", pairName(st, req.param("ccygrp")));
		reply.put("kList", list);
		return BankReply.json(reply);
	}

	/**
	 * {ccygrp, tendencyType "O" | "F" | "D" | "W" | "M" (as the K-line's)} -> tendencyList[{date
	 * ("MM-dd HH:mm" or "MM-dd"), averagePrice (the period's open, high, low and close averaged)}].
	 */
	static BankReply tendency(BankRequest req, BankState st, BigDecimal mid) {
		String type = req.param("tendencyType");
		if (mid == null) {
			return BankReply.error("26FX21", "不支持的货币对");
		}
		if (!Arrays.asList("O", "F", "D", "W", "M").contains(type)) {
			return BankReply.error("26FX26", "走势类型错误");
		}
		String kType = type + "K";
		JSONArray list = new JSONArray();
		for (BigDecimal[] c : candles(req.param("ccygrp"), kType, mid)) {
			JSONObject row = new JSONObject(true);
			row.put("date", period(kType, CANDLES - 1 - list.size(), "O".equals(type) || "F".equals(type) ? "MM-dd HH:mm" : "MM-dd"));
			row.put("averagePrice", c[0].add(c[1]).add(c[2]).add(c[3])
					.divide(BigDecimal.valueOf(4), mid.scale(), RoundingMode.HALF_UP).toPlainString());
			list.add(row);
		}
		JSONObject reply = new JSONObject(true);
		reply.put("ccygrp", req.param("ccygrp"));
		reply.put("tendencyList", list);
		return BankReply.json(reply);
	}

	/** open, close, high, low of each period, oldest first: a walk from the pair and type, ending at mid. */
	private static List<BigDecimal[]> candles(String ccygrp, String type, BigDecimal mid) {
		Random random = new Random((ccygrp + type).hashCode());
		double step = "OK".equals(type) ? 0.002 : "FK".equals(type) ? 0.004 : "DK".equals(type) ? 0.008
				: "WK".equals(type) ? 0.018 : 0.035;
		int scale = Math.max(2, mid.scale());
		List<BigDecimal[]> list = new ArrayList<BigDecimal[]>();
		BigDecimal close = mid;
		for (int i = 0; i < CANDLES; i++) {
			BigDecimal open = close.multiply(BigDecimal.valueOf(1 + random.nextGaussian() * step)).setScale(scale, RoundingMode.HALF_UP);
			BigDecimal high = open.max(close).multiply(BigDecimal.valueOf(1 + Math.abs(random.nextGaussian()) * step / 3))
					.setScale(scale, RoundingMode.HALF_UP);
			BigDecimal low = open.min(close).multiply(BigDecimal.valueOf(1 - Math.abs(random.nextGaussian()) * step / 3))
					.setScale(scale, RoundingMode.HALF_UP);
			list.add(0, new BigDecimal[] {open, close.setScale(scale, RoundingMode.HALF_UP), high, low});
			close = open;
		}
		return list;
	}

	/** The start of the period back periods before the current one, in that pattern. */
	private static String period(String type, int back, String pattern) {
		LocalDateTime now = LocalDateTime.now().truncatedTo(ChronoUnit.HOURS);
		LocalDateTime t = "OK".equals(type) ? now.minusHours(back) : "FK".equals(type) ? now.minusHours(now.getHour() % 4).minusHours(4L * back)
				: "DK".equals(type) ? now.truncatedTo(ChronoUnit.DAYS).minusDays(back)
				: "WK".equals(type) ? now.truncatedTo(ChronoUnit.DAYS).with(DayOfWeek.MONDAY).minusWeeks(back)
				: now.truncatedTo(ChronoUnit.DAYS).withDayOfMonth(1).minusMonths(back);
		return t.format(DateTimeFormatter.ofPattern(pattern));
	}

	private static String pairName(BankState st, String ccygrp) {
		JSONObject q = twQuoteRow(st, ccygrp);
		return q == null ? "" : q.getString("ccygrpNm");
	}

	// ------------------------------------------------------------------ 双向宝

	/**
	 * {sccyid, ccygrp, ...} -> the pair's quote as queryMultipleQuotation_tw lists it (ccygrp,
	 * ccygrpNm, buyrat, selrat, referencePrice, currDiff, currPercentDiff, tranCode) and ratetime
	 * (yyMMddHHmmss).
	 */
	static BankReply twQuote(BankRequest req, BankState st) {
		JSONObject q = twQuoteRow(st, req.param("ccygrp"));
		if (q == null) {
			return BankReply.error("26FX21", "不支持的货币对");
		}
		JSONObject reply = Products2Services.twRow(q);
		reply.put("ratetime", LocalDateTime.now().format(STAMP));
		return BankReply.json(reply);
	}

	/** {accrem (the margin account's), sccyid, ccygrp} -> bsflag of the pair's open positions; 26FX7Q none. */
	static BankReply twOpenSide(BankRequest req, BankState st, JSONObject user) {
		JSONObject c = contract(st, user, req.param("accrem"), req.param("sccyid"));
		if (c == null) {
			return BankReply.error("26FX01", "保证金账户不存在");
		}
		for (JSONObject p : positions(st, user, c)) {
			if (p.getString("ccygrp").equals(req.param("ccygrp"))) {
				JSONObject reply = new JSONObject(true);
				reply.put("ccygrp", p.getString("ccygrp"));
				reply.put("bsflag", p.getString("bsflag"));
				return BankReply.json(reply);
			}
		}
		return BankReply.error("26FX7Q", "该货币对无未平仓交易");
	}

	/** {accrem, sccyid, ccygrp, bsflag} -> marketrate (5+5): the bank's selrat to a buyer, buyrat to a seller. */
	static BankReply twDealRate(BankRequest req, BankState st, JSONObject user) {
		if (contract(st, user, req.param("accrem"), req.param("sccyid")) == null) {
			return BankReply.error("26FX01", "保证金账户不存在");
		}
		JSONObject q = twTradableQuote(st, req.param("ccygrp"));
		if (q == null) {
			return BankReply.error("26FX22", "该货币对暂停交易");
		}
		JSONObject reply = new JSONObject(true);
		reply.put("ccygrp", q.getString("ccygrp"));
		reply.put("bsflag", req.param("bsflag"));
		reply.put("marketrate", fixed(twRate(q, req.param("bsflag")), 5, 5));
		return BankReply.json(reply);
	}

	/**
	 * add_real_time_bail: before RecordsServices deals, a limit deal (LI, rate1 "1.1030" or 5+5
	 * digits) must find the market at or better than the limit (26FX23), and a new position must find
	 * its margin (rates.margin percent of the amount) free in the margin account (26FXA4).
	 */
	static BankReply twRealTimeDeal(BankRequest req, BankState st, JSONObject user, BankService deal) {
		JSONObject c = contract(st, user, req.param("accrem"), req.param("sccyid"));
		JSONObject q = twTradableQuote(st, req.param("ccygrp"));
		if (c != null && q != null) {
			if ("LI".equals(req.param("ordertype"))) {
				BigDecimal limit = rate(req.param("rate1"));
				BigDecimal market = twRate(q, req.param("bsflag"));
				if (limit == null || limit.signum() <= 0) {
					return BankReply.error("26FX25", "请输入限价汇率");
				}
				if ("B".equals(req.param("bsflag")) ? market.compareTo(limit) > 0 : market.compareTo(limit) < 0) {
					return BankReply.error("26FX23", "当前汇率" + market.toPlainString() + "未达到您的限价汇率");
				}
			}
			BigDecimal amount = req.param("amt") == null ? null : RecordsServices.dec(req.param("amt"), 11);
			if ("Y".equals(req.param("isopen")) && amount != null && marginNeeded(c, amount).compareTo(freeMargin(c)) > 0) {
				return BankReply.error("26FXA4", "保证金余额不足，请先存入保证金");
			}
		}
		return deal.answer(req, st);
	}

	/**
	 * {userid, accrem, term, channel, isopen, sccyid, rate1, pltype1, secondrate, pltype2,
	 * thirdrate, pltype3, ordertype PO/SO/OO/IO/TO/FO, ccygrp, amt (11 integer digits, fraction),
	 * bsflag, orderterm (yyyyMMddHH)} -> an order in force (status "N") with the margin orders:
	 * dealid, ccygrp, amt (11+2), bsflag, txntime, marketrate. 26FX42 end time passed, 26FXA4 margin
	 * short for a new position.
	 */
	static BankReply twPendingOrder(BankRequest req, BankState st, JSONObject user) {
		JSONObject c = contract(st, user, req.param("accrem"), req.param("sccyid"));
		if (c == null) {
			return BankReply.error("26FX01", "保证金账户不存在");
		}
		JSONObject q = twTradableQuote(st, req.param("ccygrp"));
		if (q == null) {
			return BankReply.error("26FX22", "该货币对暂停交易");
		}
		String side = req.param("bsflag");
		BigDecimal amount = req.param("amt") == null ? BigDecimal.ZERO : RecordsServices.dec(req.param("amt"), 11);
		if (!"B".equals(side) && !"S".equals(side) || amount.signum() <= 0) {
			return BankReply.error("26FX20", "交易要素不完整");
		}
		if (!Arrays.asList("PO", "SO", "OO", "IO", "TO", "FO").contains(req.param("ordertype"))) {
			return BankReply.error("26FX40", "委托类型错误");
		}
		BigDecimal first = rate(req.param("rate1"));
		if (first == null || first.signum() <= 0) {
			return BankReply.error("26FX25", "请输入委托汇率");
		}
		LocalDateTime end = orderEnd(req.param("orderterm"));
		if (end == null) {
			return BankReply.error("26FX41", "委托到期时间格式错误");
		}
		if (!end.isAfter(LocalDateTime.now())) {
			return BankReply.error("26FX42", "委托到期时间应晚于当前时间");
		}
		if ("Y".equals(req.param("isopen")) && marginNeeded(c, amount).compareTo(freeMargin(c)) > 0) {
			return BankReply.error("26FXA4", "保证金余额不足，请先存入保证金");
		}
		String time = LocalDateTime.now().format(STAMP);
		JSONObject order = new JSONObject(true);
		order.put("dealid", serial(st, "D"));
		order.put("accrem", c.getString("accrem"));
		order.put("sccyid", c.getString("sccyid"));
		order.put("ccygrp", q.getString("ccygrp"));
		order.put("ordertype", req.param("ordertype"));
		order.put("bsflag", side);
		order.put("amt", fixed(amount, 11, 2));
		order.put("rate", fixed(first, 5, 5));
		order.put("pltype", text(req.body, "pltype1", "P"));
		order.put("status", "N");
		order.put("channelflag", "O");
		order.put("isopen", "Y".equals(req.param("isopen")) ? "Y" : "N");
		order.put("settled", "N");
		order.put("ordertime", time);
		order.put("orderetime", end.format(STAMP));
		order.put("realtime", "");
		order.put("realrate", "");
		order.put("bal", fixed(BigDecimal.ZERO, 11, 2));
		RecordsServices.list(RecordsServices.mine(st, user), "sxbOrders").add(0, order);
		JSONObject reply = new JSONObject(true);
		reply.put("dealid", order.getString("dealid"));
		reply.put("ccygrp", order.getString("ccygrp"));
		reply.put("amt", order.getString("amt"));
		reply.put("bsflag", side);
		reply.put("txntime", time);
		reply.put("marketrate", fixed(twRate(q, side), 5, 5));
		return BankReply.json(reply);
	}

	/**
	 * {transnumber, teller, term, sifchannel, sifcardno (the margin account's accrem), sifsetlcy
	 * (sccyid), sifdealid (the position's seqno), sifintseq, sifordertype MI | LI, sifrate1 (5+5),
	 * siftorediff (points of 0.0001 the market may differ from the limit), siftrabak "C"} -> the
	 * whole position is closed by a deal the other way at the market: sofccygrp, sofamt (11+2),
	 * sofbsflag, sofmarketrate, sofrealrate (5+5), softxntime. 26FX09 no such open position, 26FX24
	 * market beyond the tolerance.
	 */
	static BankReply twClosePosition(BankRequest req, BankState st, JSONObject user) {
		JSONObject c = contract(st, user, req.param("sifcardno"), req.param("sifsetlcy"));
		if (c == null) {
			return BankReply.error("26FX01", "保证金账户不存在");
		}
		JSONObject position = RecordsServices.find(positions(st, user, c), "seqno", req.param("sifdealid"));
		if (position == null) {
			return BankReply.error("26FX09", "未平仓交易不存在");
		}
		JSONObject q = twTradableQuote(st, position.getString("ccygrp"));
		if (q == null) {
			return BankReply.error("26FX22", "该货币对暂停交易");
		}
		String side = "B".equals(position.getString("bsflag")) ? "S" : "B";
		BigDecimal market = twRate(q, side);
		if ("LI".equals(req.param("sifordertype"))) {
			BigDecimal limit = rate(req.param("sifrate1"));
			BigDecimal points = req.param("siftorediff") == null ? BigDecimal.ZERO : new BigDecimal(req.param("siftorediff").trim());
			if (limit == null || market.subtract(limit).abs().compareTo(points.movePointLeft(4)) > 0) {
				return BankReply.error("26FX24", "当前汇率" + market.toPlainString() + "超出容忍点差");
			}
		}
		BigDecimal amount = RecordsServices.dec(position.getString("bal"), 11);
		JSONObject records = RecordsServices.mine(st, user);
		RecordsServices.list(records, "sxbPositions").remove(position);
		String time = LocalDateTime.now().format(STAMP);
		JSONObject order = new JSONObject(true);
		order.put("dealid", serial(st, "D"));
		order.put("accrem", c.getString("accrem"));
		order.put("sccyid", c.getString("sccyid"));
		order.put("ccygrp", position.getString("ccygrp"));
		order.put("ordertype", "LI".equals(req.param("sifordertype")) ? "LI" : "MI");
		order.put("bsflag", side);
		order.put("amt", fixed(amount, 11, 2));
		order.put("rate", fixed(market, 5, 5));
		order.put("pltype", "P");
		order.put("status", "S");
		order.put("channelflag", "O");
		order.put("isopen", "N");
		order.put("settled", "Y");
		order.put("ordertime", time);
		order.put("orderetime", "");
		order.put("realtime", time);
		order.put("realrate", fixed(market, 5, 5));
		order.put("bal", fixed(BigDecimal.ZERO, 11, 2));
		RecordsServices.list(records, "sxbOrders").add(0, order);
		BigDecimal open = BigDecimal.ZERO;
		for (JSONObject p : positions(st, user, c)) {
			open = open.add(RecordsServices.dec(p.getString("bal"), 11));
		}
		c.put("tranamt", open.setScale(2, RoundingMode.HALF_UP).toPlainString());
		c.put("occupied", marginNeeded(c, open).toPlainString());
		JSONObject reply = new JSONObject(true);
		reply.put("sofccygrp", position.getString("ccygrp"));
		reply.put("sofamt", fixed(amount, 11, 2));
		reply.put("sofbsflag", side);
		reply.put("sofmarketrate", fixed(market, 5, 5));
		reply.put("sofrealrate", fixed(market, 5, 5));
		reply.put("softxntime", time);
		return BankReply.json(reply);
	}

	private static JSONObject twQuoteRow(BankState st, String ccygrp) {
		for (JSONObject q : Products2Services.rows(st, "twQuotes")) {
			if (q.getString("ccygrp").equals(ccygrp)) {
				return q;
			}
		}
		return null;
	}

	private static BigDecimal twMid(BankState st, String ccygrp) {
		return mid(twQuoteRow(st, ccygrp), "selrat", "buyrat");
	}

	/** The pair's quote when it is not suspended (tranCode "S"), else null. */
	private static JSONObject twTradableQuote(BankState st, String ccygrp) {
		JSONObject q = twQuoteRow(st, ccygrp);
		return q == null || "S".equals(q.getString("tranCode")) ? null : q;
	}

	/** The rate a customer deals at: buying at the bank's selling rate, selling at its buying rate. */
	private static BigDecimal twRate(JSONObject q, String side) {
		return new BigDecimal("B".equals(side) ? q.getString("selrat") : q.getString("buyrat"));
	}

	/** The caller's margin account of this accrem and currency (PersonalServices' sxb), or null. */
	private static JSONObject contract(BankState st, JSONObject user, String accrem, String sccyid) {
		for (JSONObject c : BankState.objects(PersonalServices.mine(st, user).getJSONArray("sxb"))) {
			if (c.getString("accrem").equals(accrem) && c.getString("sccyid").equals(sccyid)) {
				return c;
			}
		}
		return null;
	}

	/** The open positions of the margin account (RecordsServices' sxbPositions). */
	private static List<JSONObject> positions(BankState st, JSONObject user, JSONObject c) {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject p : BankState.objects(RecordsServices.list(RecordsServices.mine(st, user), "sxbPositions"))) {
			if (c.getString("accrem").equals(p.getString("accrem")) && c.getString("sccyid").equals(p.getString("sccyid"))) {
				list.add(p);
			}
		}
		return list;
	}

	private static BigDecimal marginNeeded(JSONObject c, BigDecimal amount) {
		JSONObject rates = c.getJSONObject("rates");
		BigDecimal margin = rates == null || rates.getString("margin") == null ? new BigDecimal("5") : new BigDecimal(rates.getString("margin"));
		return amount.multiply(margin).movePointLeft(2).setScale(2, RoundingMode.HALF_UP);
	}

	/** Cash and the floating result less the margin the open positions take. */
	private static BigDecimal freeMargin(JSONObject c) {
		BigDecimal fund = BigDecimal.ZERO;
		for (JSONObject item : BankState.objects(c.getJSONArray("items"))) {
			fund = fund.add(PersonalServices.amount(item, "bal"));
		}
		return fund.add(PersonalServices.amount(c, "pl")).subtract(PersonalServices.amount(c, "occupied"));
	}

	/** A rate sent as "1.1030" or as 5+5 digits, or null. */
	private static BigDecimal rate(String s) {
		if (s == null) {
			return null;
		}
		String t = s.trim();
		try {
			return t.contains(".") ? new BigDecimal(t) : digitsAmount(t, 5);
		} catch (NumberFormatException e) {
			return null;
		}
	}

	// ------------------------------------------------------------------ data

	/** This area's data (seed "products1"), its "@-5d" dates resolved once. */
	static JSONObject data(BankState st) {
		JSONObject data = PersonalServices.obj(st.seed, SEED_KEY);
		if (RESOLVED.put(st, Boolean.TRUE) == null) {
			SeedDates.resolve(data);
		}
		return data;
	}

	/** The user's data here (products1.users.&lt;userid&gt;), made when missing. */
	static JSONObject mine(BankState st, JSONObject user) {
		return PersonalServices.obj(PersonalServices.obj(data(st), "users"), user.getString("userid"));
	}

	static JSONObject fund(BankState st, String fncode) {
		return RecordsServices.find(Products2Services.rows(st, "funds"), "fncode", fncode);
	}

	static JSONObject lcProduct(BankState st, String proId) {
		return RecordsServices.find(Products2Services.rows(st, "lc"), "proId", proId);
	}

	private static BankReply noFundAccount() {
		return BankReply.error("23E099", "基金交易账户不存在或资金账户已变更");
	}

	private static BankReply noFund() {
		return BankReply.error("23E020", "基金不存在");
	}

	/** The user's open fund account when accrem (and fnacno, when sent) name it, else null. */
	private static JSONObject fundAccount(JSONObject user, String accrem, String... fnacno) {
		JSONObject acc = PersonalServices.accounts(user).getJSONObject("jjAccount");
		if (acc == null || !"0".equals(acc.getString("isOpen")) || !acc.getString("accrem").equals(accrem)) {
			return null;
		}
		if (fnacno.length > 0 && fnacno[0] != null && !fnacno[0].equals(acc.getString("fnacno"))) {
			return null;
		}
		return acc;
	}

	private static JSONObject lcAccount(JSONObject user) {
		JSONObject acc = PersonalServices.accounts(user).getJSONObject("lcAccount");
		return acc != null && "0".equals(acc.getString("isOpen")) ? acc : null;
	}

	/** The open LC account when alias is its accali, else null. */
	private static JSONObject lcAccount(JSONObject user, String alias) {
		JSONObject acc = lcAccount(user);
		return acc != null && acc.getString("accali").equals(alias) ? acc : null;
	}

	private static JSONObject metalAccount(JSONObject user, String accrem) {
		JSONObject acc = PersonalServices.accounts(user).getJSONObject("gjsAccount");
		return acc != null && "0".equals(acc.getString("isOpen")) && acc.getString("accrem").equals(accrem) ? acc : null;
	}

	/** The card's RMB sub-account (PersonalServices' balances). */
	private static JSONObject cny(BankState st, JSONObject user, JSONObject card) {
		return PersonalServices.sub(PersonalServices.balances(st, user, card), "CNY0", "CNY");
	}

	/** The held fund of that code (RecordsServices' fundHoldings, shares above 0), or null. */
	private static JSONObject holding(BankState st, JSONObject user, String fncode) {
		for (JSONObject h : BankState.objects(RecordsServices.list(RecordsServices.mine(st, user), "fundHoldings"))) {
			if (h.getString("fncode").equals(fncode) && RecordsServices.dec(h.getString("totbal"), 14).signum() > 0) {
				return h;
			}
		}
		return null;
	}

	/** The fund assessment: PersonalServices' latest ("risk"."0"), else this area's seed (fundRisk). */
	private static JSONObject fundAssessment(BankState st, JSONObject user) {
		JSONObject personal = PersonalServices.mine(st, user).getJSONObject("risk");
		if (personal != null && personal.getJSONObject("0") != null && personal.getJSONObject("0").getString("cusrank") != null) {
			return personal.getJSONObject("0");
		}
		return mine(st, user).getJSONObject("fundRisk");
	}

	/** The LC assessment as cusrisksearch answers it (cusrank, expfall, iseva), or null. */
	private static JSONObject lcAssessment(BankRequest req, BankState st, JSONObject user) {
		BankReply reply = SecondMarketServices.riskSearch(req, st, user);
		JSONObject map = JSON.parseObject(new String(reply.body, StandardCharsets.UTF_8));
		return map.containsKey("msgcde") ? null : map;
	}

	private static boolean expired(JSONObject risk) {
		String date = risk.getString("evadate");
		return date == null || LocalDate.parse(date, DAY).plusYears(1).isBefore(LocalDate.now());
	}

	private static BankReply checkSigned(BankState st, JSONObject user, JSONObject f) {
		if (!"0".equals(f.getString("issign")) && !PersonalServices.arr(mine(st, user), "signed").contains(f.getString("fncode"))) {
			return BankReply.error("23E146", "请先签署该基金的电子合同");
		}
		return null;
	}

	/** Monthly plans run on day "01".."28", weekly ones on "01".."05" (Monday to Friday). */
	private static BankReply checkSchedule(String flag, String subday) {
		int last = "0".equals(flag) ? 28 : 5;
		try {
			int day = Integer.parseInt(subday.trim());
			if (subday.trim().length() == 2 && day >= 1 && day <= last) {
				return null;
			}
		} catch (RuntimeException e) {
			// fall through
		}
		return BankReply.error("23E062", "0".equals(flag) ? "扣款日应为每月1日至28日" : "扣款日应为周一至周五");
	}

	/** endflg "0" none, "1" an end date after today, "2" a count from 1, "3" an amount above 0 (14+2). */
	private static BankReply checkEnd(String endflg, String enddate, String endnum, String endamt) {
		String flag = endflg == null ? "0" : endflg;
		boolean ok;
		try {
			ok = "0".equals(flag) || "1".equals(flag) && LocalDate.parse(enddate, DAY).isAfter(LocalDate.now())
					|| "2".equals(flag) && Integer.parseInt(endnum.trim()) >= 1
					|| "3".equals(flag) && digitsAmount(endamt, 14).signum() > 0;
		} catch (RuntimeException e) {
			ok = false;
		}
		return ok ? null : BankReply.error("23E063", "结束条件不正确");
	}

	private static void putEnd(JSONObject plan, BankRequest req, String endKey) {
		String flag = req.param("endflg") == null ? "0" : req.param("endflg");
		plan.put("endflg", flag);
		plan.put("enddate", "1".equals(flag) ? req.param("enddate") : "");
		plan.put("endnum", "2".equals(flag) ? req.param("endnum").trim() : "");
		plan.put(endKey, "3".equals(flag) ? fixed(digitsAmount(req.param(endKey), 14), 14, 2) : "");
	}

	/** The 定投 (kind "plans") or 定赎 ("ransoms") plan of that sequence number, or null. */
	private static JSONObject plan(BankState st, JSONObject user, String kind, String seq) {
		return RecordsServices.find(BankState.objects(PersonalServices.arr(mine(st, user), kind)), planSeqKey(kind), seq);
	}

	private static String planName(String kind) {
		return "plans".equals(kind) ? "定投" : "定赎";
	}

	private static String planSeqKey(String kind) {
		return "plans".equals(kind) ? "dtseq" : "dsseq";
	}

	/** Ten rows from first (counted from 1): items, endflg "Y" | "N", seqnum (8 digits) of the next page. */
	private static BankReply page(List<JSONObject> rows, int first) {
		int from = Math.max(1, first);
		JSONArray items = new JSONArray();
		for (int i = from - 1; i < Math.min(rows.size(), from - 1 + PLAN_PAGE); i++) {
			items.add(rows.get(i));
		}
		boolean more = from - 1 + PLAN_PAGE < rows.size();
		JSONObject reply = new JSONObject(true);
		reply.put("rcdcnt", String.valueOf(items.size()));
		reply.put("endflg", more ? "N" : "Y");
		reply.put("seqnum", String.format("%08d", more ? from + PLAN_PAGE : from));
		reply.put("items", items);
		return BankReply.json(reply);
	}

	private static LocalDate previousTradingDay(LocalDate day) {
		LocalDate d = day.minusDays(1);
		while (d.getDayOfWeek() == DayOfWeek.SATURDAY || d.getDayOfWeek() == DayOfWeek.SUNDAY) {
			d = d.minusDays(1);
		}
		return d;
	}

	/** A new serial number: prefix, today, then a number counted in products1.serial. */
	private static String serial(BankState st, String prefix) {
		return prefix + today() + serialNumber(st).substring(3);
	}

	/** The next number of products1.serial, eight digits. */
	private static String serialNumber(BankState st) {
		int n = data(st).getIntValue("serial") + 1;
		data(st).put("serial", n);
		return String.format("%08d", n);
	}

	/** A dot-less amount whose first intDigits digits are the integer part, or null when it is not one. */
	private static BigDecimal digitsAmount(String s, int intDigits) {
		if (s == null || !s.trim().matches("\\d+") || s.trim().length() < intDigits) {
			return null;
		}
		return RecordsServices.dec(s, intDigits);
	}

	private static String fixed(BigDecimal v, int intDigits, int fracDigits) {
		return RecordsServices.fixed(v, intDigits, fracDigits);
	}

	private static void addAmount(JSONObject sub, BigDecimal delta) {
		sub.put("amount", PersonalServices.amount(sub, "amount").add(delta).setScale(2, RoundingMode.HALF_UP).toPlainString());
	}

	private static String text(JSONObject o, String key, String fallback) {
		String v = o.getString(key);
		return v == null || v.isEmpty() ? fallback : v;
	}

	private static String yes(boolean b) {
		return b ? "Y" : "N";
	}

	private static String today() {
		return LocalDate.now().format(DAY);
	}
}
