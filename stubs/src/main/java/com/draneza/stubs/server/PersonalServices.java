// Stands in for the bank's servers: the personal-account services (bound cards and their balances,
// unbinding, card-to-card transfer, risk assessment, fund/LC/GJS/option/SXB accounts) and the
// held-policy services of "my insurance".
package com.draneza.stubs.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Data of this area sits in the seed under "personal": userid -> {
 * balances: accno -> [{currency (CNY, USD, GLD ...), subacctype (currency + "0" cash, "1" 钞,
 * "2" 汇), amount "1234.56"}], profile{homeaddr, compaddr, zipcode}, risk: tsrpriority ->
 * {cusrank, riskscore, evadate}, option{cusrank, evaDate yyyyMMdd, addr, phone, zipCde, gender,
 * birday, income, isExp, edu, indus}, sxb: [{acctno, cardno, accrem (the contract's own), sccyid,
 * sccyname, items[{cuu, charcode, bal}], occupied, pl, tranamt, rates{margin, calrat, cutrat,
 * opnrat}}],
 * insurance{temporary[order], policies[{policyno, traceno, trandate, status ("1" held, "3"
 * cancelled, "4" surrendered), the four flags, payaccrem (the card that paid), cashvalue,
 * instalments{total, paid, months, amount}, detail keys ...}], history[{policyno, riskchnnm,
 * riskcode, risktypenm, riskprem, trantypenm, trandate}]}, smsCode (the last code sent) }.
 * The accounts themselves (lcAccount, jjAccount, gjsAccount, optionAccount) are the user's
 * "accounts", which accountQuery reports. Amounts are kept as decimal strings. The option account
 * query (xpadPersonalCustomQuery_op, Products2Services) and the fund account check
 * (queryfundsbalance, RecordsServices) answer the screens of this area from the same accounts.
 */
class PersonalServices {
	static final String SEED_KEY = "personal";
	static final int BALANCE_PAGE = 9;
	static final int POLICY_PAGE = 10;
	private static final Random RANDOM = new Random();

	static void addTo(BankServer server) {
		server.on("appfindusrinfo", signedIn(PersonalServices::cards));
		server.on("debit_multiblance_query", signedIn(PersonalServices::subAccounts));
		server.on("querymoremoneybalance", signedIn(PersonalServices::cashBalances));
		server.on("delusrinfo", signedIn(PersonalServices::unbindCard));
		server.on("transfer", signedIn(PersonalServices::transfer));
		server.on("paysendchit", signedIn(PersonalServices::sendSmsCode));
		server.on("useridquery", signedIn(PersonalServices::userInfo));
		server.on("updateriskgrde", signedIn(PersonalServices::riskGrade));
		server.on("xpad_risk_evaluation", signedIn(PersonalServices::optionRiskEvaluation));
		server.on("fund_private_account_open", signedIn(PersonalServices::openFundAccount));
		server.on("querybusinessregister", signedIn(PersonalServices::registerFundAccount));
		server.on("fundChangeCard", signedIn(PersonalServices::changeFundCard));
		server.on("insertbilluser", signedIn(PersonalServices::registerLcAccount));
		server.on("insertmetaluser", signedIn(PersonalServices::registerMetalAccount));
		server.on("xpadPersonalOptionAccountChange_op", signedIn(PersonalServices::changeOptionAccount));
		server.on("queryCustomerSignAndRiskEvaluating_op", signedIn(PersonalServices::optionCustomer));
		server.on("xpadPersonalOptionSaveRiskLevel_op", signedIn(PersonalServices::openOptionAccount));
		server.on("queryMultipleContractAcct_tw", signedIn(PersonalServices::marginContracts));
		server.on("query_info_balance", signedIn(PersonalServices::marginBalance));
		server.on("query_signed_single_customer", signedIn(PersonalServices::marginRates));
		server.on("maximum_transferred_query", signedIn(PersonalServices::maxMarginTransfer));
		server.on("into_transfer_bail", signedIn((req, st, user) -> moveMargin(req, st, user, true)));
		server.on("roll_out_bail", signedIn((req, st, user) -> moveMargin(req, st, user, false)));
		server.on("marginTradingCards_tw", signedIn(PersonalServices::changeMarginCard));
		server.on("bxTemporaryList", signedIn(PersonalServices::temporaryPolicies));
		server.on("query_holding_insurancelist", signedIn(PersonalServices::heldPolicies));
		server.on("query_insurance_detail", signedIn(PersonalServices::policyDetail));
		server.on("withdraw", signedIn(PersonalServices::cancelPolicy));
		server.on("surrender", signedIn(PersonalServices::surrenderPolicy));
		server.on("query_renewal", signedIn(PersonalServices::renewalQuote));
		server.on("search_premiums_paid", signedIn(PersonalServices::instalmentDue));
		server.on("historical_transaction_inquiry", signedIn(PersonalServices::policyHistory));
	}

	/** A service that answers only a signed-in caller, given as user. */
	interface UserService {
		BankReply answer(BankRequest req, BankState st, JSONObject user);
	}

	/** The service for the caller of the request; one without a valid session must sign in again. */
	static BankService signedIn(UserService service) {
		return (req, st) -> {
			JSONObject user = st.caller(req);
			return user == null ? BankReply.expired() : service.answer(req, st, user);
		};
	}

	// ------------------------------------------------------------------ cards and balances

	/**
	 * {pageno} -> rcdcnt, pageno "000000" (all cards in one, last, page) and saplist[{accno,
	 * alias, lmtamt, probank, ifncal, time}]; msgcde 3800015 when no card is bound.
	 */
	static BankReply cards(BankRequest req, BankState st, JSONObject user) {
		JSONArray cards = user.getJSONArray("cards");
		if (cards == null || cards.isEmpty()) {
			return BankReply.error("3800015", "您尚未绑定银行卡");
		}
		JSONArray list = new JSONArray();
		for (JSONObject card : BankState.objects(cards)) {
			list.add(copy(card));
		}
		JSONObject reply = new JSONObject(true);
		reply.put("rcdcnt", String.valueOf(list.size()));
		reply.put("pageno", "000000");
		reply.put("saplist", list);
		return BankReply.json(reply);
	}

	/**
	 * {subaccinfo, accrem, option} -> record_count and saplist[{currency, subacctype, avaibalance
	 * (14 integer digits, 2 decimals, sign)}], nine rows a page: a page asked with subaccinfo
	 * starts at that sub-account (the app drops it, having shown it already).
	 */
	static BankReply subAccounts(BankRequest req, BankState st, JSONObject user) {
		JSONObject card = card(user, req.param("accrem"));
		if (card == null) {
			return BankReply.error("3800016", "账户不存在");
		}
		List<JSONObject> subs = BankState.objects(balances(st, user, card));
		int start = 0;
		String from = req.param("subaccinfo");
		if (from != null) {
			start = subs.size();
			for (int i = 0; i < subs.size(); i++) {
				if (from.trim().equals(subs.get(i).getString("subacctype"))) {
					start = i;
				}
			}
		}
		JSONArray list = new JSONArray();
		for (int i = start; i < Math.min(subs.size(), start + BALANCE_PAGE); i++) {
			JSONObject row = new JSONObject(true);
			row.put("currency", subs.get(i).getString("currency"));
			row.put("subacctype", subs.get(i).getString("subacctype"));
			row.put("avaibalance", signed(amount(subs.get(i), "amount")));
			list.add(row);
		}
		JSONObject reply = new JSONObject(true);
		reply.put("record_count", String.valueOf(list.size()));
		reply.put("saplist", list);
		return BankReply.json(reply);
	}

	/**
	 * {accrem} -> saplist[{currency (numeric, "001" CNY), balance (cents, 32 digits)}], one row per
	 * currency held (cash and remittance summed); metals are left out.
	 */
	static BankReply cashBalances(BankRequest req, BankState st, JSONObject user) {
		JSONObject card = card(user, req.param("accrem"));
		if (card == null) {
			return BankReply.error("3800016", "账户不存在");
		}
		JSONObject sums = new JSONObject(true);
		for (JSONObject sub : BankState.objects(balances(st, user, card))) {
			String code = numericCurrency(sub.getString("currency"));
			if (code != null) {
				BigDecimal sum = sums.containsKey(code) ? new BigDecimal(sums.getString(code)) : BigDecimal.ZERO;
				sums.put(code, sum.add(amount(sub, "amount")).toPlainString());
			}
		}
		JSONArray list = new JSONArray();
		for (String code : sums.keySet()) {
			JSONObject row = new JSONObject(true);
			row.put("currency", code);
			row.put("balance", digits(new BigDecimal(sums.getString(code)), 30, 2));
			list.add(row);
		}
		JSONObject reply = new JSONObject(true);
		reply.put("saplist", list);
		return BankReply.json(reply);
	}

	/**
	 * {userid, tmtamt: the card's lmtamt} -> responseCode "0000000" and the card leaves the user's
	 * cards. A card that an LC, fund, metal, option account or SXB contract uses stays bound.
	 */
	static BankReply unbindCard(BankRequest req, BankState st, JSONObject user) {
		JSONObject card = card(user, req.param("tmtamt"));
		if (card == null) {
			return BankReply.error("3800016", "该银行卡未绑定");
		}
		String use = cardUse(st, user, card);
		if (use != null) {
			return BankReply.error("3800020", "该卡已关联" + use + "，不能解除绑定");
		}
		user.getJSONArray("cards").remove(card);
		JSONObject reply = new JSONObject(true);
		reply.put("responseCode", "0000000");
		reply.put("accno", card.getString("accno"));
		return BankReply.json(reply);
	}

	/**
	 * PUT {lmtamtout, lmtamtin, amount (12 digits, cents), currency "001", userid}: moves the amount
	 * from the paying debit card's RMB to the receiving card's; answers the paying card's balance.
	 */
	static BankReply transfer(BankRequest req, BankState st, JSONObject user) {
		JSONObject out = card(user, req.param("lmtamtout"));
		JSONObject in = card(user, req.param("lmtamtin"));
		if (out == null || in == null) {
			return BankReply.error("3800016", "账户不存在");
		}
		if (out == in) {
			return BankReply.error("3800022", "付款卡号和收款卡号不能为同一卡号");
		}
		if (!isDebit(out)) {
			return BankReply.error("3800023", "信用卡不能作为付款卡");
		}
		if (!"001".equals(req.param("currency"))) {
			return BankReply.error("3800024", "只支持人民币转账");
		}
		BigDecimal amount = cents(req.param("amount"));
		if (amount == null || amount.signum() <= 0) {
			return BankReply.error("3800025", "转账金额必须大于0");
		}
		BankReply unpaid = pay(st, user, out, amount);
		if (unpaid != null) {
			return unpaid;
		}
		add(rmb(st, user, in), "amount", amount);
		JSONObject reply = new JSONObject(true);
		reply.put("lmtamtout", out.getString("lmtamt"));
		reply.put("lmtamtin", in.getString("lmtamt"));
		reply.put("amount", digits(amount, 10, 2));
		reply.put("balance", digits(amount(rmb(st, user, out), "amount"), 30, 2));
		return BankReply.json(reply);
	}

	// ------------------------------------------------------------------ customer and risk

	/** {accrem} -> phoneNo (masked); a new six-digit code is kept as the user's smsCode. */
	static BankReply sendSmsCode(BankRequest req, BankState st, JSONObject user) {
		if (card(user, req.param("accrem")) == null) {
			return BankReply.error("3800016", "账户不存在");
		}
		String mobile = BankState.info(user).getString("mobileno");
		if (mobile == null || mobile.length() != 11) {
			return BankReply.error("3800026", "未预留手机号码");
		}
		mine(st, user).put("smsCode", String.format("%06d", RANDOM.nextInt(1000000)));
		JSONObject reply = new JSONObject(true);
		reply.put("phoneNo", mobile.substring(0, 3) + "****" + mobile.substring(7));
		return BankReply.json(reply);
	}

	/** {} -> the signed-in user's info (cusname, idtype, idno, cusid, mobileno, email). */
	static BankReply userInfo(BankRequest req, BankState st, JSONObject user) {
		return BankReply.json(pick(BankState.info(user), "cusname", "idtype", "idno", "cusid", "mobileno", "email"));
	}

	/**
	 * {accrem, tsrpriority ("0" fund, "1" LC), riskscore} -> cusrank "1".."5" from the score and
	 * lcusrank, the rank it replaces ("" at the first assessment).
	 */
	static BankReply riskGrade(BankRequest req, BankState st, JSONObject user) {
		if (card(user, req.param("accrem")) == null) {
			return BankReply.error("3800016", "交易账户不存在");
		}
		Integer score = score(req.param("riskscore"));
		if (score == null) {
			return BankReply.error("3800027", "风险评估分数无效");
		}
		String priority = "0".equals(req.param("tsrpriority")) ? "0" : "1";
		JSONObject risk = obj(obj(mine(st, user), "risk"), priority);
		String previous = str(risk.getString("cusrank"));
		risk.put("cusrank", rank(score));
		risk.put("riskscore", String.valueOf(score));
		risk.put("evadate", today());
		JSONObject reply = new JSONObject(true);
		reply.put("cusrank", rank(score));
		reply.put("lcusrank", previous);
		return BankReply.json(reply);
	}

	/**
	 * {tranCode E60027, certifType, idNo, riskLevelValues (score), investExp, account, bankCode} ->
	 * cusRank and evaDate; the option customer's assessment is renewed.
	 */
	static BankReply optionRiskEvaluation(BankRequest req, BankState st, JSONObject user) {
		if (!sameId(user, req.param("certifType"), req.param("idNo"))) {
			return BankReply.error("47O001", "证件信息不符");
		}
		Integer score = score(req.param("riskLevelValues"));
		if (score == null) {
			return BankReply.error("47O002", "风险评估分数无效");
		}
		JSONObject option = obj(mine(st, user), "option");
		option.put("cusrank", rank(score));
		option.put("evaDate", today());
		if (req.param("investExp") != null) {
			option.put("isExp", req.param("investExp"));
		}
		JSONObject reply = new JSONObject(true);
		reply.put("cusRank", rank(score));
		reply.put("evaDate", today());
		return BankReply.json(reply);
	}

	// ------------------------------------------------------------------ fund, LC, metal accounts

	/**
	 * {userId, accRem, addrFlg "01" home/"02" office, chkCode, ...} -> the new fund account
	 * (accRem, cardNo, fundTradeNo, name, idType, idNum, addrFlag, address, zipCode, mobNum).
	 * 23E063 when the customer already has a fund account; the code must be the last one sent.
	 */
	static BankReply openFundAccount(BankRequest req, BankState st, JSONObject user) {
		JSONObject fund = accounts(user).getJSONObject("jjAccount");
		if (fund != null && fund.getString("fnacno") != null) {
			return BankReply.error("23E063", "您已开通基金交易账户，请登记资金账户");
		}
		JSONObject card = debitCard(user, req.param("accRem"));
		if (card == null) {
			return BankReply.error("23E011", "请选择借记卡作为资金账户");
		}
		BankReply wrong = useSmsCode(st, user, req.param("chkCode"), "23E010", "23E010");
		if (wrong != null) {
			return wrong;
		}
		JSONObject info = BankState.info(user);
		String fnacno = "JJ" + digitsOf(info.getString("cusid"));
		JSONObject account = new JSONObject(true);
		account.put("isOpen", "0");
		account.put("fnacno", fnacno);
		account.put("accrem", card.getString("lmtamt"));
		account.put("cardno", card.getString("accno"));
		accounts(user).put("jjAccount", account);

		JSONObject profile = obj(mine(st, user), "profile");
		String addrFlag = "02".equals(req.param("addrFlg")) ? "02" : "01";
		JSONObject reply = new JSONObject(true);
		reply.put("accRem", card.getString("lmtamt"));
		reply.put("cardNo", card.getString("accno"));
		reply.put("fundTradeNo", fnacno);
		reply.put("name", str(info.getString("cusname")));
		reply.put("idType", str(info.getString("idtype")));
		reply.put("idNum", str(info.getString("idno")));
		reply.put("addrFlag", addrFlag);
		reply.put("address", str(profile.getString("01".equals(addrFlag) ? "homeaddr" : "compaddr")));
		reply.put("zipCode", str(profile.getString("zipcode")));
		reply.put("mobNum", str(info.getString("mobileno")));
		return BankReply.json(reply);
	}

	/**
	 * {userid, accrem} -> registers the card as the fund account's money account; fnacno, accrem,
	 * cardno. 3800039 when the customer has no fund account.
	 */
	static BankReply registerFundAccount(BankRequest req, BankState st, JSONObject user) {
		JSONObject fund = accounts(user).getJSONObject("jjAccount");
		if (fund == null || fund.getString("fnacno") == null) {
			return BankReply.error("3800039", "您尚未开通基金交易账户");
		}
		JSONObject card = debitCard(user, req.param("accrem"));
		if (card == null) {
			return BankReply.error("23E011", "请选择借记卡作为资金账户");
		}
		fund.put("isOpen", "0");
		fund.remove("msgcde");
		fund.put("accrem", card.getString("lmtamt"));
		fund.put("cardno", card.getString("accno"));
		return BankReply.json(fundReply(fund));
	}

	/** {accrem (old card), fnacno, naccrem (new card)} -> fnacno, cardno, accrem of the new card. */
	static BankReply changeFundCard(BankRequest req, BankState st, JSONObject user) {
		JSONObject fund = accounts(user).getJSONObject("jjAccount");
		if (fund == null || !"0".equals(fund.getString("isOpen"))
				|| !fund.getString("fnacno").equals(req.param("fnacno"))) {
			return BankReply.error("3800039", "基金交易账户不存在");
		}
		JSONObject card = debitCard(user, req.param("naccrem"));
		if (card == null) {
			return BankReply.error("23E011", "请选择借记卡作为资金账户");
		}
		if (card.getString("lmtamt").equals(fund.getString("accrem"))) {
			return BankReply.error("23E012", "新资金账户与原资金账户相同");
		}
		fund.put("accrem", card.getString("lmtamt"));
		fund.put("cardno", card.getString("accno"));
		return BankReply.json(fundReply(fund));
	}

	/** {accrem} -> registers (or changes) the LC trade account to that card: accno, accali, accrem. */
	static BankReply registerLcAccount(BankRequest req, BankState st, JSONObject user) {
		return registerTradeAccount(req, user, "lcAccount", "accno",
				"3800017", "理财交易账户只能使用借记卡");
	}

	/** {accrem} -> opens (or changes) the metal / forex trade account on that card: acctno, accrem. */
	static BankReply registerMetalAccount(BankRequest req, BankState st, JSONObject user) {
		return registerTradeAccount(req, user, "gjsAccount", "acctno",
				"3800018", "贵金属交易账户只能使用借记卡");
	}

	/**
	 * The debit card of accrem becomes the user's open trade account name (its number under noKey,
	 * the LC account also keeps the card's alias as accali); answers the account. code and message
	 * are the fault when the card is no debit card of the user's.
	 */
	private static BankReply registerTradeAccount(BankRequest req, JSONObject user, String name, String noKey,
			String code, String message) {
		JSONObject card = debitCard(user, req.param("accrem"));
		if (card == null) {
			return BankReply.error(code, message);
		}
		JSONObject account = new JSONObject(true);
		account.put("isOpen", "0");
		account.put(noKey, card.getString("accno"));
		account.put("accrem", card.getString("lmtamt"));
		if ("lcAccount".equals(name)) {
			account.put("accali", str(card.getString("alias")));
		}
		accounts(user).put(name, account);
		JSONObject reply = copy(account);
		reply.remove("isOpen");
		return BankReply.json(reply);
	}

	// ------------------------------------------------------------------ option account

	/**
	 * {tranCode E60003, certType, idNo, bankCode, cardType, cardId, accNo (option account),
	 * newCardType, newAccrem, newFixAccrem} -> stat "00": the option account's fund card becomes
	 * the card of newAccrem.
	 */
	static BankReply changeOptionAccount(BankRequest req, BankState st, JSONObject user) {
		if (!sameId(user, req.param("certType"), req.param("idNo"))) {
			return BankReply.error("47O001", "证件信息不符");
		}
		JSONObject account = accounts(user).getJSONObject("optionAccount");
		if (account == null || !"0".equals(account.getString("validState"))) {
			return BankReply.error("47O012", "您尚未开通期权交易账户");
		}
		if (req.param("accNo") != null && !req.param("accNo").equals(account.getString("account"))) {
			return BankReply.error("47O013", "期权交易账户不符");
		}
		JSONObject card = debitCard(user, req.param("newAccrem"));
		if (card == null) {
			return BankReply.error("47O014", "期权资金账户只能使用借记卡");
		}
		account.put("currentAccount", card.getString("accno"));
		account.put("accrem", card.getString("lmtamt"));
		if (req.param("newCardType") != null) {
			account.put("cardType", req.param("newCardType"));
		}
		JSONObject reply = new JSONObject(true);
		reply.put("stat", "00");
		reply.put("currentAccount", card.getString("accno"));
		return BankReply.json(reply);
	}

	/**
	 * {idNo, certificateType, accrem} -> the option customer: isEva "1" when never assessed, else
	 * expFall ("0" when the assessment is over a year old), custExist ("0" no option account yet),
	 * validState, and the form fields cusNam, certifType, idNo, cusrank, addr, phone, mobNum,
	 * zipCde, email, gender, birday, income, isExp, edu, indus, account.
	 */
	static BankReply optionCustomer(BankRequest req, BankState st, JSONObject user) {
		if (!sameId(user, req.param("certificateType"), req.param("idNo"))) {
			return BankReply.error("47O001", "证件信息不符");
		}
		JSONObject option = obj(mine(st, user), "option");
		JSONObject reply = new JSONObject(true);
		if (option.getString("evaDate") == null || option.getString("cusrank") == null) {
			reply.put("isEva", "1");
			return BankReply.json(reply);
		}
		JSONObject info = BankState.info(user);
		JSONObject account = accounts(user).getJSONObject("optionAccount");
		reply.put("isEva", "0");
		reply.put("expFall", assessmentValid(option) ? "1" : "0");
		reply.put("custExist", account == null ? "0" : "1");
		reply.put("validState", account == null ? "" : str(account.getString("validState")));
		reply.put("account", account == null ? "" : str(account.getString("account")));
		reply.put("cusNam", str(info.getString("cusname")));
		reply.put("certifType", str(info.getString("idtype")));
		reply.put("idNo", str(info.getString("idno")));
		reply.put("mobNum", str(info.getString("mobileno")));
		reply.put("email", str(info.getString("email")));
		reply.putAll(pick(option, "cusrank", "evaDate", "addr", "phone", "zipCde", "gender", "birday", "income",
				"isExp", "edu", "indus"));
		return BankReply.json(reply);
	}

	/**
	 * {idNo, cusRank, cusNam, gender, income, isExp, edu, indus, accrem, cardType, certifType, addr,
	 * phone, mobNum, zipCde, email, birDay, ...} -> evaDate and riskLevel: the option account is
	 * opened (validState "0") with the card of accrem as its fund card. Needs an assessment less
	 * than a year old (47O137).
	 */
	static BankReply openOptionAccount(BankRequest req, BankState st, JSONObject user) {
		if (!sameId(user, req.param("certifType"), req.param("idNo"))) {
			return BankReply.error("47O001", "证件信息不符");
		}
		JSONObject info = BankState.info(user);
		JSONObject option = obj(mine(st, user), "option");
		if (!assessmentValid(option)) {
			return BankReply.error("47O137", "您的风险评估已过期，请重新评估");
		}
		JSONObject account = accounts(user).getJSONObject("optionAccount");
		if (account != null && "0".equals(account.getString("validState"))) {
			return BankReply.error("47O015", "您已开通期权交易账户");
		}
		if (account != null && "2".equals(account.getString("validState"))) {
			return BankReply.error("47O016", "您的期权交易账户已挂失");
		}
		JSONObject card = debitCard(user, req.param("accrem"));
		if (card == null) {
			return BankReply.error("47O014", "期权资金账户只能使用借记卡");
		}
		String rank = req.param("cusRank") == null ? option.getString("cusrank") : req.param("cusRank");
		for (String key : new String[] {"addr", "phone", "zipCde", "gender", "income", "isExp", "edu", "indus"}) {
			if (req.param(key) != null) {
				option.put(key, req.param(key));
			}
		}
		option.put("cusrank", rank);
		JSONObject opened = new JSONObject(true);
		opened.put("validState", "0");
		opened.put("centerBankId", "00001");
		opened.put("account", "OP" + digitsOf(info.getString("cusid")));
		opened.put("currentAccount", card.getString("accno"));
		opened.put("accrem", card.getString("lmtamt"));
		opened.put("cardType", "0");
		opened.put("expFall", "1");
		opened.put("isExp", str(option.getString("isExp")));
		opened.put("balances", new JSONObject(true));
		accounts(user).put("optionAccount", opened);
		JSONObject reply = new JSONObject(true);
		reply.put("evaDate", option.getString("evaDate"));
		reply.put("riskLevel", rank);
		reply.put("account", opened.getString("account"));
		return BankReply.json(reply);
	}

	// ------------------------------------------------------------------ SXB margin accounts

	/**
	 * {name: cusid} -> rcdcnt and items[{cardno, cardList[{cardno, acctno, sccyid, sccyname,
	 * accrem}]}], one item per card; 0000001 "未绑定借记卡" without a debit card, 3800015 without a
	 * contract.
	 */
	static BankReply marginContracts(BankRequest req, BankState st, JSONObject user) {
		if (req.param("name") != null && !req.param("name").equals(BankState.info(user).getString("cusid"))) {
			return BankReply.error("3800019", "客户信息不符");
		}
		boolean debit = false;
		for (JSONObject card : BankState.objects(user.getJSONArray("cards"))) {
			debit |= isDebit(card);
		}
		if (!debit) {
			return BankReply.error("0000001", "未绑定借记卡");
		}
		List<JSONObject> contracts = BankState.objects(mine(st, user).getJSONArray("sxb"));
		if (contracts.isEmpty()) {
			return BankReply.error("3800015", "您尚未签约双向宝");
		}
		JSONObject byCard = new JSONObject(true);
		for (JSONObject c : contracts) {
			JSONObject item = byCard.getJSONObject(c.getString("cardno"));
			if (item == null) {
				item = new JSONObject(true);
				item.put("cardno", c.getString("cardno"));
				item.put("cardList", new JSONArray());
				byCard.put(c.getString("cardno"), item);
			}
			JSONObject row = new JSONObject(true);
			for (String key : new String[] {"cardno", "acctno", "sccyid", "sccyname", "accrem"}) {
				row.put(key, c.getString(key));
			}
			item.getJSONArray("cardList").add(row);
		}
		JSONArray items = new JSONArray();
		items.addAll(byCard.values());
		JSONObject reply = new JSONObject(true);
		reply.put("rcdcnt", String.valueOf(items.size()));
		reply.put("items", items);
		return BankReply.json(reply);
	}

	/**
	 * {userid, accrem, term, sccyid, channel} -> the margin account: fund (cash), netbal (fund with
	 * the floating result), pl + plflag ("P" gain, "L" loss), margin (taken by positions),
	 * avamargin, tranamt (11 integer digits, 2 decimals each), marginrate (7 + 2), callflag, and
	 * items[{cuu, charcode, bal}].
	 */
	static BankReply marginBalance(BankRequest req, BankState st, JSONObject user) {
		JSONObject c = contract(st, user, req.param("accrem"), req.param("sccyid"));
		if (c == null) {
			return BankReply.error("26FX7Q", "未找到双向宝保证金账户");
		}
		BigDecimal fund = marginFund(c);
		BigDecimal pl = amount(c, "pl");
		BigDecimal occupied = amount(c, "occupied");
		BigDecimal net = fund.add(pl);
		BigDecimal rate = occupied.signum() == 0 ? BigDecimal.ZERO
				: net.multiply(BigDecimal.valueOf(100)).divide(occupied, 2, RoundingMode.DOWN);
		JSONObject reply = new JSONObject(true);
		reply.put("acctno", c.getString("acctno"));
		reply.put("sccyid", c.getString("sccyid"));
		reply.put("fund", digits(fund, 11, 2));
		reply.put("netbal", digits(net, 11, 2));
		reply.put("plflag", pl.signum() < 0 ? "L" : "P");
		reply.put("pl", digits(pl, 11, 2));
		reply.put("margin", digits(occupied, 11, 2));
		reply.put("avamargin", digits(net.subtract(occupied).max(BigDecimal.ZERO), 11, 2));
		reply.put("tranamt", digits(amount(c, "tranamt"), 11, 2));
		reply.put("marginrate", digits(rate, 7, 2));
		reply.put("callflag", occupied.signum() > 0
				&& rate.compareTo(amount(obj(c, "rates"), "calrat")) < 0 ? "Y" : "N");
		JSONArray items = new JSONArray();
		for (JSONObject item : BankState.objects(c.getJSONArray("items"))) {
			JSONObject row = new JSONObject(true);
			row.put("cuu", item.getString("cuu"));
			row.put("charcode", item.getString("charcode"));
			row.put("bal", digits(amount(item, "bal"), 11, 2));
			items.add(row);
		}
		reply.put("items", items);
		return BankReply.json(reply);
	}

	/** {userid, accrem, term, sccyid} -> acctno, sccyid and the rates margin, calrat, cutrat, opnrat (7 + 2). */
	static BankReply marginRates(BankRequest req, BankState st, JSONObject user) {
		JSONObject c = contract(st, user, req.param("accrem"), req.param("sccyid"));
		if (c == null) {
			return BankReply.error("26FX7Q", "未找到双向宝保证金账户");
		}
		JSONObject reply = new JSONObject(true);
		reply.put("acctno", c.getString("acctno"));
		reply.put("sccyid", c.getString("sccyid"));
		reply.put("cardno", c.getString("cardno"));
		for (String key : new String[] {"margin", "calrat", "cutrat", "opnrat"}) {
			reply.put(key, digits(amount(obj(c, "rates"), key), 7, 2));
		}
		return BankReply.json(reply);
	}

	/**
	 * {userid, accrem, cuu, charcode, term, channel} -> maxamt (11 + 2): what may leave the margin
	 * account in that cash/remittance kind, never more than the free margin.
	 */
	static BankReply maxMarginTransfer(BankRequest req, BankState st, JSONObject user) {
		JSONObject c = contract(st, user, req.param("accrem"), req.param("cuu"));
		if (c == null) {
			return BankReply.error("26FX7Q", "未找到双向宝保证金账户");
		}
		JSONObject reply = new JSONObject(true);
		reply.put("maxamt", digits(maxOut(c, req.param("charcode")), 11, 2));
		return BankReply.json(reply);
	}

	/**
	 * {userid, accrem, term, channel, cuu, charcode, amt (9 + 2)}: card -> margin account (in) or
	 * margin account -> card. Both answer acctno, name, cuu, charcode, amt and bal (the margin
	 * account's balance in that kind afterwards), 11 integer digits and 2 decimals.
	 */
	private static BankReply moveMargin(BankRequest req, BankState st, JSONObject user, boolean in) {
		JSONObject c = contract(st, user, req.param("accrem"), req.param("cuu"));
		if (c == null) {
			return BankReply.error("26FX7Q", "未找到双向宝保证金账户");
		}
		String currency = letterCurrency(c.getString("sccyid"));
		String charcode = "CNY".equals(currency) ? "0" : req.param("charcode");
		if (!"0".equals(charcode) && !"1".equals(charcode) && !"2".equals(charcode)) {
			return BankReply.error("26FX12", "钞汇标志错误");
		}
		BigDecimal amt = cents(req.param("amt"));
		if (amt == null || amt.signum() <= 0) {
			return BankReply.error("26FX13", "金额必须大于0");
		}
		JSONObject card = cardByNo(user, c.getString("cardno"));
		if (card == null) {
			return BankReply.error("3800016", "签约银行卡已解除绑定");
		}
		JSONObject cardSub = sub(balances(st, user, card), currency + charcode, currency);
		JSONObject marginItem = null;
		for (JSONObject item : BankState.objects(c.getJSONArray("items"))) {
			if (charcode.equals(item.getString("charcode"))) {
				marginItem = item;
			}
		}
		if (marginItem == null) {
			marginItem = new JSONObject(true);
			marginItem.put("cuu", c.getString("sccyid"));
			marginItem.put("charcode", charcode);
			marginItem.put("bal", "0.00");
			arr(c, "items").add(marginItem);
		}
		if (in) {
			if (amount(cardSub, "amount").compareTo(amt) < 0) {
				return BankReply.error("3800030", "账户余额不足");
			}
			add(cardSub, "amount", amt.negate());
			add(marginItem, "bal", amt);
		} else {
			if (maxOut(c, charcode).compareTo(amt) < 0) {
				return BankReply.error("26FX14", "转出金额超过最大可转金额");
			}
			add(marginItem, "bal", amt.negate());
			add(cardSub, "amount", amt);
		}
		JSONObject reply = new JSONObject(true);
		reply.put("acctno", c.getString("acctno"));
		reply.put("name", str(BankState.info(user).getString("cusname")));
		reply.put("cuu", c.getString("sccyid"));
		reply.put("charcode", charcode);
		reply.put("amt", digits(amt, 11, 2));
		reply.put("bal", digits(amount(marginItem, "bal"), 11, 2));
		return BankReply.json(reply);
	}

	/**
	 * {accrem, idtype, idno, actno (margin account), accremnew} -> the contract's card becomes
	 * the new debit card: cardnonew, actno, idtype, idno, customer.
	 */
	static BankReply changeMarginCard(BankRequest req, BankState st, JSONObject user) {
		JSONObject info = BankState.info(user);
		if (!sameId(user, req.param("idtype"), req.param("idno"))) {
			return BankReply.error("3800019", "客户信息不符");
		}
		JSONObject c = null;
		for (JSONObject each : BankState.objects(mine(st, user).getJSONArray("sxb"))) {
			if (each.getString("acctno").equals(req.param("actno"))
					&& each.getString("accrem").equals(req.param("accrem"))) {
				c = each;
			}
		}
		if (c == null) {
			return BankReply.error("26FX7Q", "未找到双向宝保证金账户");
		}
		JSONObject card = debitCard(user, req.param("accremnew"));
		if (card == null) {
			return BankReply.error("26FX15", "请选择借记卡");
		}
		if (card.getString("accno").equals(c.getString("cardno"))) {
			return BankReply.error("26FX16", "新卡与原卡相同");
		}
		c.put("cardno", card.getString("accno"));
		JSONObject reply = new JSONObject(true);
		reply.put("cardnonew", card.getString("accno"));
		reply.put("actno", c.getString("acctno"));
		reply.put("idtype", str(info.getString("idtype")));
		reply.put("idno", str(info.getString("idno")));
		reply.put("customer", str(info.getString("cusname")));
		return BankReply.json(reply);
	}

	// ------------------------------------------------------------------ my insurance

	/** {accrem} -> list of the user's saved, unpaid orders (every key the order was saved with). */
	static BankReply temporaryPolicies(BankRequest req, BankState st, JSONObject user) {
		JSONArray list = new JSONArray();
		for (JSONObject order : BankState.objects(insurance(st, user).getJSONArray("temporary"))) {
			list.add(copy(order));
		}
		JSONObject reply = new JSONObject(true);
		reply.put("list", list);
		return BankReply.json(reply);
	}

	/**
	 * {trancode I00006, flag "0" held, startnum (page, from 1), applcusid} -> endflag ("N" more
	 * pages) and items[{policyno, riskchnnm, installmtflag, renewflag, cancelflag, withdrflag,
	 * trandate, traceno, insuid, riskcode, applname, applidno}], ten a page.
	 */
	static BankReply heldPolicies(BankRequest req, BankState st, JSONObject user) {
		BankReply wrong = checkCusid(user, req);
		if (wrong != null) {
			return wrong;
		}
		List<JSONObject> held = new ArrayList<JSONObject>();
		for (JSONObject p : BankState.objects(insurance(st, user).getJSONArray("policies"))) {
			if (!"0".equals(req.param("flag")) || "1".equals(p.getString("status"))) {
				held.add(p);
			}
		}
		int page = Math.max(1, req.intParam("startnum", 1));
		JSONArray items = new JSONArray();
		for (JSONObject p : page(held, page, POLICY_PAGE)) {
			items.add(pick(p, "policyno", "riskchnnm", "installmtflag", "renewflag", "cancelflag",
					"withdrflag", "trandate", "traceno", "insuid", "riskcode", "applname", "applidno"));
		}
		JSONObject reply = new JSONObject(true);
		reply.put("endflag", page * POLICY_PAGE < held.size() ? "N" : "Y");
		reply.put("items", items);
		return BankReply.json(reply);
	}

	/**
	 * {trancode I00007, trandate2, traceno} -> riskchnnm, insurscode, policyno, riskprem, riskamt,
	 * poleffdate, polenddate, applname, applsex, applbirth, applidtype, applidno, insuemail,
	 * traceno, insuid, riskcode of that policy.
	 */
	static BankReply policyDetail(BankRequest req, BankState st, JSONObject user) {
		JSONObject p = policyByTrace(st, user, req, false);
		if (p == null) {
			return BankReply.error("IS0001", "未查询到保单信息");
		}
		return BankReply.json(pick(p, "riskchnnm", "insurscode", "policyno", "riskprem", "riskamt", "poleffdate",
				"polenddate", "applname", "applsex", "applbirth", "applidtype", "applidno", "insuemail", "traceno",
				"insuid", "riskcode", "trandate", "insuchnnm"));
	}

	/**
	 * {trancode I00013, traceno, policyno, insuid, riskcode, applname, applidno, riskprem} ->
	 * trandate, trantime: a policy that may still be cancelled (cancelflag "1") is cancelled, the
	 * whole premium goes back to the card that paid it, and the history gets a 撤保 row.
	 */
	static BankReply cancelPolicy(BankRequest req, BankState st, JSONObject user) {
		JSONObject p = heldPolicy(st, user, req);
		if (p == null) {
			return BankReply.error("IS0001", "未查询到保单信息");
		}
		if (!"1".equals(p.getString("cancelflag"))) {
			return BankReply.error("IS0003", "该保单已过撤保期限，不能撤保");
		}
		BigDecimal premium = amount(p, "riskprem");
		endPolicy(st, user, p, "3", "撤保", premium);
		JSONObject reply = new JSONObject(true);
		reply.put("trandate", today());
		reply.put("trantime", now());
		reply.put("policyno", p.getString("policyno"));
		reply.put("riskprem", premium.setScale(2).toPlainString());
		return BankReply.json(reply);
	}

	/**
	 * {trancode I00014, trandate2, traceno, policyno, insuid, riskcode, applname, applidno} ->
	 * trandate, trantime, backprem (the policy's cash value, paid to the card that paid the
	 * premium) and validdate (today, when the policy ends); needs withdrflag "1".
	 */
	static BankReply surrenderPolicy(BankRequest req, BankState st, JSONObject user) {
		JSONObject p = heldPolicy(st, user, req);
		if (p == null) {
			return BankReply.error("IS0001", "未查询到保单信息");
		}
		if (!"1".equals(p.getString("withdrflag"))) {
			return BankReply.error("IS0004", "该保单不能退保");
		}
		BigDecimal back = amount(p, "cashvalue");
		endPolicy(st, user, p, "4", "退保", back);
		JSONObject reply = new JSONObject(true);
		reply.put("trandate", today());
		reply.put("trantime", now());
		reply.put("policyno", p.getString("policyno"));
		reply.put("backprem", back.setScale(2).toPlainString());
		reply.put("validdate", today());
		return BankReply.json(reply);
	}

	/**
	 * {trancode I00015, insuid, riskunit, policyno, poleffdate, applemail, payaccno} -> the renewal
	 * application to pay (trantime, trandate, insuid, insuchnnm, riskcode, riskchnnm, applno,
	 * applname, riskprem); it is kept on the policy as "renewal". Needs renewflag "1".
	 */
	static BankReply renewalQuote(BankRequest req, BankState st, JSONObject user) {
		JSONObject p = heldPolicy(st, user, req.param("policyno"));
		if (p == null) {
			return BankReply.error("IS0001", "未查询到保单信息");
		}
		if (!"1".equals(p.getString("renewflag"))) {
			return BankReply.error("IS0005", "该保单不能续保");
		}
		JSONObject payCard = cardByNo(user, req.param("payaccno"));
		if (payCard == null || !isDebit(payCard)) {
			return BankReply.error("IS0006", "请使用借记卡缴费");
		}
		JSONObject renewal = new JSONObject(true);
		renewal.put("applno", "RN" + p.getString("policyno").replaceAll("\\D", ""));
		renewal.put("poleffdate", str(req.param("poleffdate")));
		renewal.put("applemail", str(req.param("applemail")));
		renewal.put("payaccno", payCard.getString("accno"));
		renewal.put("riskprem", p.getString("riskprem"));
		p.put("renewal", renewal);
		JSONObject reply = new JSONObject(true);
		reply.put("trandate", today());
		reply.put("trantime", now());
		reply.putAll(pick(p, "insuid", "insuchnnm", "riskcode", "riskchnnm", "applname", "riskprem"));
		reply.put("applno", renewal.getString("applno"));
		return BankReply.json(reply);
	}

	/**
	 * {trancode I00016, insuid, policyno[, trandate2, traceno]} -> the next instalment: trandate,
	 * trantime, insuid, insuchnnm, riskchnnm, policyno, applname, paystartdate, payenddate,
	 * recvdate (due date), recvnum (its number), riskprem; needs installmtflag "1".
	 */
	static BankReply instalmentDue(BankRequest req, BankState st, JSONObject user) {
		JSONObject p = heldPolicy(st, user, req.param("policyno"));
		if (p == null) {
			return BankReply.error("IS0001", "未查询到保单信息");
		}
		JSONObject plan = p.getJSONObject("instalments");
		if (!"1".equals(p.getString("installmtflag")) || plan == null) {
			return BankReply.error("IS0007", "该保单没有待缴的分期保费");
		}
		int paid = plan.getIntValue("paid");
		int total = plan.getIntValue("total");
		int months = plan.getIntValue("months");
		LocalDate start = LocalDate.parse(p.getString("trandate"), DateTimeFormatter.BASIC_ISO_DATE);
		JSONObject reply = new JSONObject(true);
		reply.put("trandate", today());
		reply.put("trantime", now());
		reply.putAll(pick(p, "insuid", "insuchnnm", "riskchnnm", "policyno", "applname"));
		reply.put("paystartdate", p.getString("trandate"));
		reply.put("payenddate", start.plusMonths((long) months * (total - 1)).format(DateTimeFormatter.BASIC_ISO_DATE));
		reply.put("recvdate", start.plusMonths((long) months * paid).format(DateTimeFormatter.BASIC_ISO_DATE));
		reply.put("recvnum", String.valueOf(paid + 1));
		reply.put("riskprem", plan.getString("amount"));
		return BankReply.json(reply);
	}

	/**
	 * {trancode I00018, applcusid, begindate, enddate (yyyy-MM-dd), startnum "0001"} -> endflag and
	 * items1[{policyno, riskchnnm, riskcode, risktypenm, riskprem (10 integer digits, 2 decimals),
	 * trantypenm, trandate}] of the transactions in those dates, newest first, ten a page.
	 */
	static BankReply policyHistory(BankRequest req, BankState st, JSONObject user) {
		BankReply wrong = checkCusid(user, req);
		if (wrong != null) {
			return wrong;
		}
		String begin = compactDate(req.param("begindate"));
		String end = compactDate(req.param("enddate"));
		if (begin == null || end == null || begin.compareTo(end) > 0) {
			return BankReply.error("IS0008", "查询日期有误");
		}
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject h : BankState.objects(insurance(st, user).getJSONArray("history"))) {
			String date = h.getString("trandate");
			if (date.compareTo(begin) >= 0 && date.compareTo(end) <= 0) {
				rows.add(h);
			}
		}
		rows.sort((a, b) -> b.getString("trandate").compareTo(a.getString("trandate")));
		int page = Math.max(1, req.intParam("startnum", 1));
		JSONArray items = new JSONArray();
		for (JSONObject h : page(rows, page, POLICY_PAGE)) {
			JSONObject row = pick(h, "policyno", "riskchnnm", "riskcode", "risktypenm", "trantypenm", "trandate");
			row.put("riskprem", digits(amount(h, "riskprem"), 10, 2));
			items.add(row);
		}
		JSONObject reply = new JSONObject(true);
		reply.put("endflag", page * POLICY_PAGE < rows.size() ? "N" : "Y");
		reply.put("items1", items);
		return BankReply.json(reply);
	}

	// ------------------------------------------------------------------ helpers

	/** This area's data of the user (seed "personal" / userid), made empty when missing. */
	static JSONObject mine(BankState st, JSONObject user) {
		return obj(obj(st.seed, SEED_KEY), user.getString("userid"));
	}

	static JSONObject accounts(JSONObject user) {
		return obj(user, "accounts");
	}

	static JSONObject insurance(BankState st, JSONObject user) {
		return obj(mine(st, user), "insurance");
	}

	/** The user's bound card whose lmtamt (the card's sequence, sent as accrem) is this, or null. */
	static JSONObject card(JSONObject user, String lmtamt) {
		for (JSONObject card : BankState.objects(user.getJSONArray("cards"))) {
			if (lmtamt != null && lmtamt.equals(card.getString("lmtamt"))) {
				return card;
			}
		}
		return null;
	}

	/** The user's bound debit card whose lmtamt is this, or null (also when it is a credit card). */
	static JSONObject debitCard(JSONObject user, String lmtamt) {
		JSONObject card = card(user, lmtamt);
		return card != null && isDebit(card) ? card : null;
	}

	/** The user's bound card of this number, or null. */
	static JSONObject cardByNo(JSONObject user, String accno) {
		for (JSONObject card : BankState.objects(user.getJSONArray("cards"))) {
			if (card.getString("accno").equals(accno)) {
				return card;
			}
		}
		return null;
	}

	/** Debit cards have more than 18 digits; shorter numbers are credit cards. */
	static boolean isDebit(JSONObject card) {
		return card.getString("accno").length() > 18;
	}

	/** The card's sub-accounts; a card without any gets an empty RMB one. */
	static JSONArray balances(BankState st, JSONObject user, JSONObject card) {
		JSONArray subs = arr(obj(mine(st, user), "balances"), card.getString("accno"));
		if (subs.isEmpty()) {
			sub(subs, "CNY0", "CNY");
		}
		return subs;
	}

	/** The card's RMB cash sub-account. */
	static JSONObject rmb(BankState st, JSONObject user, JSONObject card) {
		return sub(balances(st, user, card), "CNY0", "CNY");
	}

	/** The card's RMB pays amount; null when paid, else the error (it holds less). */
	static BankReply pay(BankState st, JSONObject user, JSONObject card, BigDecimal amount) {
		JSONObject rmb = rmb(st, user, card);
		if (amount(rmb, "amount").compareTo(amount) < 0) {
			return BankReply.error("3800030", "账户余额不足");
		}
		add(rmb, "amount", amount.negate());
		return null;
	}

	/** The sub-account of this type, added with a zero amount when missing. */
	static JSONObject sub(JSONArray subs, String subacctype, String currency) {
		for (JSONObject s : BankState.objects(subs)) {
			if (subacctype.equals(s.getString("subacctype"))) {
				return s;
			}
		}
		JSONObject s = new JSONObject(true);
		s.put("currency", currency);
		s.put("subacctype", subacctype);
		s.put("amount", "0.00");
		subs.add(s);
		return s;
	}

	/** What the card is tied to ("理财交易账户" ...), or null when nothing uses it. */
	private static String cardUse(BankState st, JSONObject user, JSONObject card) {
		String accno = card.getString("accno");
		String lmtamt = card.getString("lmtamt");
		JSONObject acc = accounts(user);
		if (isOpenOn(acc.getJSONObject("lcAccount"), "accrem", lmtamt)) {
			return "理财交易账户";
		}
		if (isOpenOn(acc.getJSONObject("jjAccount"), "accrem", lmtamt)) {
			return "基金交易账户";
		}
		if (isOpenOn(acc.getJSONObject("gjsAccount"), "accrem", lmtamt)) {
			return "贵金属交易账户";
		}
		JSONObject option = acc.getJSONObject("optionAccount");
		if (option != null && "0".equals(option.getString("validState")) && accno.equals(option.getString("currentAccount"))) {
			return "期权交易账户";
		}
		for (JSONObject c : BankState.objects(mine(st, user).getJSONArray("sxb"))) {
			if (accno.equals(c.getString("cardno"))) {
				return "双向宝保证金账户";
			}
		}
		return null;
	}

	private static boolean isOpenOn(JSONObject account, String key, String value) {
		return account != null && "0".equals(account.getString("isOpen")) && value.equals(account.getString(key));
	}

	private static JSONObject fundReply(JSONObject fund) {
		JSONObject reply = new JSONObject(true);
		reply.put("fnacno", fund.getString("fnacno"));
		reply.put("accrem", fund.getString("accrem"));
		reply.put("cardno", fund.getString("cardno"));
		return reply;
	}

	/**
	 * Null when the code is the last one paysendchit sent the user (which is then used up), else the
	 * error: noneCode when none was sent, wrongCode when it is another.
	 */
	static BankReply useSmsCode(BankState st, JSONObject user, String code, String noneCode, String wrongCode) {
		JSONObject data = mine(st, user);
		String sent = data.getString("smsCode");
		if (sent == null) {
			return BankReply.error(noneCode, "请先获取短信验证码");
		}
		if (!sent.equals(code)) {
			return BankReply.error(wrongCode, "短信验证码错误");
		}
		data.remove("smsCode");
		return null;
	}

	private static boolean sameId(JSONObject user, String idtype, String idno) {
		JSONObject info = BankState.info(user);
		return idno != null && idno.equals(info.getString("idno"))
				&& (idtype == null || idtype.equals(info.getString("idtype")));
	}

	/** An option assessment counts for a year from its date. */
	private static boolean assessmentValid(JSONObject option) {
		String date = option.getString("evaDate");
		if (date == null || option.getString("cusrank") == null) {
			return false;
		}
		return !LocalDate.parse(date, DateTimeFormatter.BASIC_ISO_DATE).plusYears(1).isBefore(LocalDate.now());
	}

	/** A score of the ten-question form (-7 .. 100), or null. */
	private static Integer score(String s) {
		try {
			int score = Integer.parseInt(s.trim());
			return score < -7 || score > 100 ? null : score;
		} catch (RuntimeException e) {
			return null;
		}
	}

	/** 1 保守 (up to 20), 2 稳健 (40), 3 平衡 (60), 4 成长 (80), 5 进取. */
	static String rank(int score) {
		return score <= 20 ? "1" : score <= 40 ? "2" : score <= 60 ? "3" : score <= 80 ? "4" : "5";
	}

	/** The contract of accrem (the contract's, not its card's) in the currency sccyid, or null. */
	private static JSONObject contract(BankState st, JSONObject user, String accrem, String sccyid) {
		for (JSONObject c : BankState.objects(mine(st, user).getJSONArray("sxb"))) {
			if (c.getString("accrem").equals(accrem) && c.getString("sccyid").equals(sccyid)) {
				return c;
			}
		}
		return null;
	}

	private static BigDecimal marginFund(JSONObject c) {
		BigDecimal fund = BigDecimal.ZERO;
		for (JSONObject item : BankState.objects(c.getJSONArray("items"))) {
			fund = fund.add(amount(item, "bal"));
		}
		return fund;
	}

	/** The most that may leave the margin account in this kind: its cash, within the free margin. */
	private static BigDecimal maxOut(JSONObject c, String charcode) {
		BigDecimal free = marginFund(c).add(amount(c, "pl")).subtract(amount(c, "occupied"));
		BigDecimal kind = BigDecimal.ZERO;
		for (JSONObject item : BankState.objects(c.getJSONArray("items"))) {
			if ("001".equals(c.getString("sccyid")) || item.getString("charcode").equals(charcode)) {
				kind = kind.add(amount(item, "bal"));
			}
		}
		return kind.min(free).max(BigDecimal.ZERO);
	}

	private static BankReply checkCusid(JSONObject user, BankRequest req) {
		String cusid = req.param("applcusid");
		if (cusid != null && !cusid.equals(BankState.info(user).getString("cusid"))) {
			return BankReply.error("IS0002", "投保人信息不符");
		}
		return null;
	}

	/** The policy of this number when it is held (status "1"), else null. */
	static JSONObject heldPolicy(BankState st, JSONObject user, String policyno) {
		for (JSONObject p : BankState.objects(insurance(st, user).getJSONArray("policies"))) {
			if (p.getString("policyno").equals(policyno)) {
				return "1".equals(p.getString("status")) ? p : null;
			}
		}
		return null;
	}

	/** The held policy that policyno and traceno name, the applicant's id number matching. */
	private static JSONObject heldPolicy(BankState st, JSONObject user, BankRequest req) {
		JSONObject p = heldPolicy(st, user, req.param("policyno"));
		if (p == null || !p.getString("traceno").equals(req.param("traceno"))
				|| (req.param("applidno") != null && !req.param("applidno").equals(p.getString("applidno")))) {
			return null;
		}
		return p;
	}

	/** The (last) policy of traceno, of trandate2 when that is sent; only held ones when held. */
	static JSONObject policyByTrace(BankState st, JSONObject user, BankRequest req, boolean held) {
		JSONObject found = null;
		for (JSONObject p : BankState.objects(insurance(st, user).getJSONArray("policies"))) {
			if (p.getString("traceno").equals(req.param("traceno")) && (!held || "1".equals(p.getString("status")))
					&& (req.param("trandate2") == null || p.getString("trandate").equals(req.param("trandate2")))) {
				found = p;
			}
		}
		return found;
	}

	/** Ends a policy (status 3 cancelled, 4 surrendered), pays the refund and writes the history. */
	private static void endPolicy(BankState st, JSONObject user, JSONObject p, String status, String trantype,
			BigDecimal refund) {
		p.put("status", status);
		for (String flag : new String[] {"cancelflag", "withdrflag", "renewflag", "installmtflag"}) {
			p.put(flag, "0");
		}
		JSONObject card = card(user, p.getString("payaccrem"));
		if (card != null) {
			add(rmb(st, user, card), "amount", refund);
		}
		history(insurance(st, user), p, trantype, refund);
	}

	/** Writes a transaction of the policy (投保, 撤保, 续保 ...) of this amount, today, into the history. */
	static void history(JSONObject insurance, JSONObject policy, String trantype, BigDecimal amount) {
		JSONObject h = new JSONObject(true);
		for (String key : new String[] {"policyno", "riskchnnm", "riskcode", "risktypenm"}) {
			h.put(key, policy.getString(key));
		}
		h.put("riskprem", amount.setScale(2).toPlainString());
		h.put("trantypenm", trantype);
		h.put("trandate", today());
		arr(insurance, "history").add(h);
	}

	static JSONObject obj(JSONObject parent, String key) {
		JSONObject o = parent.getJSONObject(key);
		if (o == null) {
			o = new JSONObject(true);
			parent.put(key, o);
		}
		return o;
	}

	static JSONArray arr(JSONObject parent, String key) {
		JSONArray a = parent.getJSONArray(key);
		if (a == null) {
			a = new JSONArray();
			parent.put(key, a);
		}
		return a;
	}

	/** The rows of page number page (from 1) when size rows make a page. */
	static <T> List<T> page(List<T> rows, int page, int size) {
		return rows.subList((int) Math.min(rows.size(), (long) (page - 1) * size),
				(int) Math.min(rows.size(), (long) page * size));
	}

	static JSONObject copy(JSONObject o) {
		JSONObject c = new JSONObject(true);
		c.putAll(o);
		return c;
	}

	/** A new object of these keys of from, "" where from lacks one. */
	static JSONObject pick(JSONObject from, String... keys) {
		JSONObject row = new JSONObject(true);
		for (String key : keys) {
			row.put(key, str(from.getString(key)));
		}
		return row;
	}

	private static String str(String s) {
		return s == null ? "" : s;
	}

	static BigDecimal amount(JSONObject o, String key) {
		String v = o.getString(key);
		return v == null || v.isEmpty() ? BigDecimal.ZERO : new BigDecimal(v);
	}

	private static void add(JSONObject o, String key, BigDecimal delta) {
		o.put(key, amount(o, key).add(delta).setScale(2, RoundingMode.HALF_UP).toPlainString());
	}

	/** A digit string in cents ("000000010000" = 100.00), or null. */
	private static BigDecimal cents(String s) {
		if (s == null || !s.trim().matches("\\d+")) {
			return null;
		}
		return new BigDecimal(s.trim()).movePointLeft(2);
	}

	/** |v| as intDigits integer digits and frac decimals, zero-padded, without a point. */
	static String digits(BigDecimal v, int intDigits, int frac) {
		String s = v.abs().setScale(frac, RoundingMode.DOWN).unscaledValue().toString();
		StringBuilder b = new StringBuilder();
		for (int i = s.length(); i < intDigits + frac; i++) {
			b.append('0');
		}
		return b.append(s).toString();
	}

	/** 14 integer digits, 2 decimals and the sign: "0000000001234567+". */
	static String signed(BigDecimal v) {
		return digits(v, 14, 2) + (v.signum() < 0 ? "-" : "+");
	}

	private static String digitsOf(String s) {
		String d = s == null ? "" : s.replaceAll("\\D", "");
		return d.isEmpty() ? "00000000" : d;
	}

	/** Letter and numeric codes of the currencies (metals have no numeric code here). */
	private static final String[][] CURRENCIES = {{"CNY", "001"}, {"CNH", "011"}, {"GBP", "012"},
			{"HKD", "013"}, {"USD", "014"}, {"CHF", "015"}, {"SGD", "018"}, {"NOK", "023"}, {"JPY", "027"},
			{"CAD", "028"}, {"AUD", "029"}, {"EUR", "038"}, {"MOP", "081"}};

	/** Numeric currency code of a letter code, null for metals and unknown codes. */
	static String numericCurrency(String letters) {
		for (String[] c : CURRENCIES) {
			if (c[0].equals(letters)) {
				return c[1];
			}
		}
		return null;
	}

	/** Letter code of a numeric one ("014" -> "USD"), RMB for unknown codes. */
	static String letterCurrency(String numeric) {
		for (String[] c : CURRENCIES) {
			if (c[1].equals(numeric)) {
				return c[0];
			}
		}
		return "CNY";
	}

	/** yyyy-MM-dd or yyyyMMdd -> yyyyMMdd; null when it is neither. */
	private static String compactDate(String s) {
		if (s == null) {
			return null;
		}
		String d = s.replace("-", "");
		return d.matches("\\d{8}") ? d : null;
	}

	static String today() {
		return LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE);
	}

	static String now() {
		return LocalTime.now().format(DateTimeFormatter.ofPattern("HHmmss"));
	}
}
