/*
 * Translates the bank's business codes into Chinese display text, and a few display labels back
 * into codes. It covers currencies, precious metals, fund attributes, trade and plan states, risk
 * levels, ID document types and option products. Every method is static, and none writes to shared
 * state, so calls need no order. Two lookup styles are used. If-else chains over the class
 * constants return "" for any unmatched input, including null. Methods that fill a local HashMap
 * return "" for null or empty input but null for an unknown non-empty key. Several methods share
 * the three-digit currency constants, so editing one such constant changes curr2code, code2curr,
 * code2MonneyUnit and curr2position together.
 */
package com.draneza.eronghui.products.utils;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Every member is static, so the class is used through its name and needs no instance. Each method
 * maps one input to one display string, code or index, and no method calls another.
 */
public class Dictionary {
	
	/**
	 * The pair "全部"/"000" is the 'all' choice. curr2code and code2curr map it in both directions.
	 * code2MonneyUnit and curr2position have no branch for it, so "000" gives "" and 0 there.
	 */
	private static final String all = "全部";
	private static final String allCd = "000";
	
	private static final String RMB = "人民币";
	/**
	 * curr2position has no branch for "001", so RMB gets position 0, the same value any unmatched
	 * code gets.
	 */
	private static final String RMBCd = "001";
	
	private static final String DOLLAR = "美元";
	private static final String DOLLARCd = "014";
	
	private static final String POUND = "英镑";
	private static final String POUNDCd = "012";
	
	private static final String HKM = "港币";
	private static final String HKMCd = "013";
	
	private static final String CanadaM = "加元";
	private static final String CanadaMCd = "028";
	
	private static final String AustraliaM = "澳元";
	private static final String AustraliaMCd = "029";
	
	private static final String EuropeM = "欧元";
	private static final String EuropeMCd = "038";
	
	private static final String JapanM = "日元";
	private static final String JapanMCd = "027";
	
	private static final String XinJiaPo = "新加坡元";
	/**
	 * XinJiaPo, RUiShi, NWKL and AMY are matched only by curr2code. code2curr has no branch for
	 * their codes, so for example code2curr("018") returns "" while curr2code("新加坡元") returns
	 * "018".
	 */
	private static final String XinJiaPoCd = "018";
	
	private static final String RUiShi = "瑞士法郎";
	private static final String RUiShiPoCd = "015";
	
	private static final String NWKL = "挪威克朗";
	private static final String NWKLCd = "023";
	
	private static final String AMY = "澳门元";
	private static final String AMYCd = "081";
	
	/**
	 * 币种名称转化币种代码
	 * 
	 * @param value
	 * @return
	 */
	public static String curr2code(String value) {
		// Each comparison calls equals on the constant, so a null value matches nothing and the
		// method returns this initial "". Example: curr2code("美元") gives "014", and an unknown
		// name gives "".
		String result = "";
		if (all.equals(value)) {
			result = allCd;
		} else if (RMB.equals(value)) {
			result = RMBCd;
		} else if (DOLLAR.equals(value)) {
			result = DOLLARCd;
		} else if (POUND.equals(value)) {
			result = POUNDCd;
		} else if (HKM.equals(value)) {
			result = HKMCd;
		} else if (CanadaM.equals(value)) {
			result = CanadaMCd;
		} else if (AustraliaM.equals(value)) {
			result = AustraliaMCd;
		} else if (EuropeM.equals(value)) {
			result = EuropeMCd;
		} else if (JapanM.equals(value)) {
			result =JapanMCd;
		}else if (XinJiaPo.equals(value)) {
			result =XinJiaPoCd;
		}else if (RUiShi.equals(value)) {
			result =RUiShiPoCd;
		}else if (NWKL.equals(value)) {
			result =NWKLCd;
		}else if (ADLY.equals(value)) {
			result =ADLYCd;
		}else if (AMY.equals(value)) {
			result =AMYCd;
		}
		return result;
	}

	/**
	 * 币种代码转化币种名称
	 * 
	 * @param cd
	 * @return
	 */
	public static String code2curr(String cd) {
		// Covers "000" and the eight codes from "001" to "038" listed below, and returns ""
		// otherwise. Only for these nine codes does code2curr(curr2code(name)) return the original
		// name.
		String result = "";
		if (allCd.equals(cd)) {
			result = all;
		} else if (RMBCd.equals(cd)) {
			result = RMB;
		} else if (DOLLARCd.equals(cd)) {
			result = DOLLAR;
		} else if (POUNDCd.equals(cd)) {
			result = POUND;
		} else if (HKMCd.equals(cd)) {
			result = HKM;
		} else if (CanadaMCd.equals(cd)) {
			result = CanadaM;
		} else if (AustraliaMCd.equals(cd)) {
			result = AustraliaM;
		} else if (EuropeMCd.equals(cd)) {
			result = EuropeM;
		} else if (JapanMCd.equals(cd)) {
			result = JapanM;
		}
		return result;
	}

	/**
	 * 钞汇返回码转化成汉字
	 * 
	 * @param cd
	 * @return
	 */
	private static final String CHRRCD0 = "0";
	/**
	 * Single-digit cash/remittance flags read by chrrcd2des; the same meanings for "1" and "2"
	 * appear as the digit suffix in the precious-metal platform codes further down.
	 */
	private static final String CHRRCD1 = "1";
	private static final String CHRRCD2 = "2";

	/**
	 * "0" yields a dash placeholder rather than an empty string. A caller therefore shows "-" for
	 * a known code "0" but a blank for null or any other value.
	 */
	public static String chrrcd2des(String cd) {
		String result = "";

		if (CHRRCD0.equals(cd)) {
			result = "-";
		} else if (CHRRCD1.equals(cd)) {
			result = "钞";
		} else if (CHRRCD2.equals(cd)) {
			result = "汇";
		}

		return result;
	}

	/**
	 * 交易状态转换不同cd状态描述
	 * 
	 * @param value
	 * @return
	 */

	private static final String BUYSTATECD0 = "00";
	/**
	 * Codes are two-digit strings compared exactly, so "1" without the leading zero, or " 01" with
	 * a space, falls through to "".
	 */
	private static final String BUYSTATECD1 = "01";
	private static final String BUYSTATECD2 = "02";
	private static final String BUYSTATECD3 = "03";
	private static final String BUYSTATECD4 = "04";
	private static final String BUYSTATECD5 = "05";

	/**
	 * Maps the six purchase states "00" to "05" to their descriptions. Any other value, including
	 * null, returns "".
	 */
	public static String code2buyState(String value) {
		String result = "";
		if (BUYSTATECD0.equals(value)) {
			result = "委托待处理";
		} else if (BUYSTATECD1.equals(value)) {
			result = "成功";
		} else if (BUYSTATECD2.equals(value)) {
			result = "失败";
		} else if (BUYSTATECD3.equals(value)) {
			result = "已撤销";
		} else if (BUYSTATECD4.equals(value)) {
			result = "已冲正";
		} else if (BUYSTATECD5.equals(value)) {
			result = "已赎回";
		}
		return result;
	}

	/**
	 * 币种代码转化为货币单位
	 * 
	 * @param value
	 * @return
	 */
	
	private static final String ADLY = "澳元";
	/**
	 * ADLY holds the same name and code as AustraliaM ("澳元", "029"). code2MonneyUnit tests ADLYCd,
	 * so its "029" branch gives the same result as testing AustraliaMCd.
	 */
	private static final String ADLYCd = "029";

	/**
	 * Returns a unit label for an amount. RMB "001" gives "元" rather than the full currency name,
	 * while the seven foreign codes give their full names. Example: "013" gives "港币". "000" and
	 * the codes that only curr2code knows give "".
	 */
	public static String code2MonneyUnit(String value) {
		String result = "";
		if (RMBCd.equals(value)) {
			result = "元";
		} else if (DOLLARCd.equals(value)) {
			result = "美元";
		} else if (POUNDCd.equals(value)) {
			result = "英镑";
		} else if (HKMCd.equals(value)) {
			result = "港币";
		}
		else if (CanadaMCd.equals(value)) {
			result = "加元";
		}else if (ADLYCd.equals(value)) {
			result = "澳元";
		}else if (EuropeMCd.equals(value)) {
			result = "欧元";
		}else if (JapanMCd.equals(value)) {
			result = "日元";
		}
		return result;
	}

	/**
	 * 产品风控级别转换
	 * 
	 * @param value
	 * @return
	 */

	private static final String PRORISCd0 = "0";
	private static final String PRORISCd1 = "1";
	private static final String PRORISCd2 = "2";
	private static final String PRORISCd3 = "3";
	private static final String PRORISCd4 = "4";

	/**
	 * Product risk codes run from "0" (lowest) to "4" (highest). Customer risk codes in
	 * code2CusRisk run from "1" to "5", so the same digit means different things in the two
	 * methods. For example, "1" gives 低风险 here but 保守型投资者 there.
	 */
	public static String code2ProRisk(String value) {
		String result = "";
		if (PRORISCd0.equals(value)) {
			result = "极低风险";
		} else if (PRORISCd1.equals(value)) {
			result = "低风险";
		} else if (PRORISCd2.equals(value)) {
			result = "中等风险";
		} else if (PRORISCd3.equals(value)) {
			result = "较高风险";
		} else if (PRORISCd4.equals(value)) {
			result = "高风险";
		}
		return result;

	}

	/**
	 * 客户风险级别转换
	 * 
	 * @param value
	 * @return
	 */

	private static final String CurRISCd1 = "1";
	private static final String CurRISCd2 = "2";
	private static final String CurRISCd3 = "3";
	private static final String CurRISCd4 = "4";
	private static final String CurRISCd5 = "5";

	/**
	 * Five customer risk-tolerance codes, "1" to "5", from most conservative to most aggressive.
	 * "0" and null both return "".
	 */
	public static String code2CusRisk(String value) {
		String result = "";
		if (CurRISCd1.equals(value)) {
			result = "保守型投资者";
		} else if (CurRISCd2.equals(value)) {
			result = "稳健型投资者";
		} else if (CurRISCd3.equals(value)) {
			result = "平衡型投资者";
		} else if (CurRISCd4.equals(value)) {
			result = "成长型投资者";
		} else if (CurRISCd5.equals(value)) {
			result = "进取型投资者";
		}
		return result;

	}

	/**
	 * 理财属性 字典 转化
	 * 
	 * @param value
	 * @return
	 */
	private static final String ATTRCODE0 = "00";
	/**
	 * Attribute codes are two-digit strings; "10" to "13" continue the sequence after "09".
	 */
	private static final String ATTRCODE1 = "01";
	private static final String ATTRCODE2 = "02";
	private static final String ATTRCODE3 = "03";
	private static final String ATTRCODE4 = "04";
	private static final String ATTRCODE5 = "05";
	private static final String ATTRCODE6 = "06";
	private static final String ATTRCODE7 = "07";
	private static final String ATTRCODE8 = "08";
	private static final String ATTRCODE9 = "09";
	private static final String ATTRCODE10 = "10";
	private static final String ATTRCODE11 = "11";
	private static final String ATTRCODE12 = "12";
	private static final String ATTRCODE13 = "13";

	/**
	 * The mapping is not one-to-one. "03" and "09" both return "组合购买", and "05" and "10" both
	 * return "委托交易", so a description cannot be turned back into a single code.
	 */
	public static String attcd2des(String value) {
		String result = "";
		if (ATTRCODE0.equals(value)) {
			result = "常规交易";
		} else if (ATTRCODE1.equals(value)) {
			result = "自动续约交易";
		} else if (ATTRCODE2.equals(value)) {
			result = "预约交易";
		} else if (ATTRCODE3.equals(value)) {
			result = "组合购买";
		} else if (ATTRCODE4.equals(value)) {
			result = "自动投资交易";
		} else if (ATTRCODE5.equals(value)) {
			result = "委托交易";
		} else if (ATTRCODE6.equals(value)) {
			result = "短信委托";
		} else if (ATTRCODE7.equals(value)) {
			result = "产品转入";
		} else if (ATTRCODE8.equals(value)) {
			result = "产品转出";
		} else if (ATTRCODE9.equals(value)) {
			result = "组合购买";
		} else if (ATTRCODE10.equals(value)) {
			result = "委托交易";
		} else if (ATTRCODE11.equals(value)) {
			result = "产品转让";
		} else if (ATTRCODE12.equals(value)) {
			result = "周期投资";
		} else if (ATTRCODE13.equals(value)) {
			result = "本金摊还";
		}

		return result;
	}

	/**
	 * 产品期限转换
	 * 
	 * @param value
	 * @return
	 */
	// 全部
	private static final String PROTERM1 = "全部";
	// 3个月以内
	private static final String PROTERM2 = "3个月以内";
	// 3个月-6个月
	private static final String PROTERM3 = "3个月-6个月";
	// 6个月-12个月
	private static final String PROTERM4 = "6个月-12个月";
	// 12个月-24个月
	private static final String PROTERM5 = "12个月-24个月";
	// 24个月以上
	private static final String PROTERM6 = "24个月以上";

	/**
	 * Works in the reverse direction: a term label chosen for display becomes a single-digit code,
	 * with "全部" as "0". Matching is exact, so "3个月以内 " with a trailing space returns "".
	 */
	public static String proTerm2code(String value) {
		String result = "";
		if (PROTERM1.equals(value)) {
			result = "0";
		} else if (PROTERM2.equals(value)) {
			result = "1";
		} else if (PROTERM3.equals(value)) {
			result = "2";
		} else if (PROTERM4.equals(value)) {
			result = "3";
		} else if (PROTERM5.equals(value)) {
			result = "4";
		} else if (PROTERM6.equals(value)) {
			result = "5";
		}
		return result;
	}

	/**
	 * 产品风控级别转换字典值
	 * 
	 * @param value
	 * @return
	 */
	// 全部
	private static final String PRORISKT0 = "全部";
	// 保本固定收益
	private static final String PRORISKT1 = "保本固定收益";
	// 保本浮动收益
	private static final String PRORISKT2 = "保本浮动收益";
	// 非保本浮动收益
	private static final String PRORISKT3 = "非保本浮动收益";

	/**
	 * Reverse lookup from a product-type label to "0" to "3", with "全部" as "0". This uses a
	 * different label set from code2ProRisk, whose codes "0" to "4" are risk levels.
	 */
	public static String proRisk2code(String value) {
		String result = "";
		if (PRORISKT0.equals(value)) {
			result = "0";
		} else if (PRORISKT1.equals(value)) {
			result = "1";
		} else if (PRORISKT2.equals(value)) {
			result = "2";
		} else if (PRORISKT3.equals(value)) {
			result = "3";
		}
		return result;
	}

	/**
	 * 基金代码转换
	 * 
	 * @param value
	 * @return
	 */
	// 人民币
	private static final String FUND_CURRENCY_CNY = "CNY";
	// 英镑
	private static final String FUND_CURRENCY_GBP = "GBP";
	// 港币
	private static final String FUND_CURRENCY_HKD = "HKD";
	// 美元
	private static final String FUND_CURRENCY_USD = "USD";
	// 日元
	private static final String FUND_CURRENCY_JPY = "JPY";
	// 欧元
	private static final String FUND_CURRENCY_EUR = "EUR";

	/**
	 * Maps a three-letter currency code to its Chinese name, for example "USD" to "美元". Only six
	 * codes are present. HashMap keys are case-sensitive, so "usd" returns null.
	 */
	public static String toFundCurrCde(String value) {
		String result = "";
		// The map is a local variable built on every call, so calls share no state. Each call
		// does, however, re-insert all six entries.
		Map<String, String> fundcurrmap = new HashMap<String, String>();
		fundcurrmap.put(FUND_CURRENCY_CNY, "人民币");
		fundcurrmap.put(FUND_CURRENCY_GBP, "英镑");
		fundcurrmap.put(FUND_CURRENCY_HKD, "港币");
		fundcurrmap.put(FUND_CURRENCY_USD, "美元");
		fundcurrmap.put(FUND_CURRENCY_JPY, "日元");
		fundcurrmap.put(FUND_CURRENCY_EUR, "欧元");
		// TextUtils.isEmpty is true for both null and "", so those return "". A non-empty unknown
		// key reaches get and returns null, so callers that append or dereference the result must
		// handle null.
		if (TextUtils.isEmpty(value)) {
			return result;
		} else {
			result = fundcurrmap.get(value);
		}
		return result;
	}

	/**
	 * 基金风险评级汉字翻译
	 * 
	 * @param value
	 * @return
	 */
	// 低风险
	private static final String FUND_RISK_LOW = "1";
	// 中低风险
	private static final String FUND_RISK_MEDIUM_LOW = "2";
	// 中风险
	private static final String FUND_RISK_MEDIUM = "3";
	// 中高风险
	private static final String FUND_RISK_MEDIUM_HIGH = "4";
	// 高风险
	private static final String FUND_RISK_HIGH = "5";

	/**
	 * Fund risk ratings "1" to "5" map to five levels from low to high. There is no "0" entry, so
	 * "0" returns null, not "".
	 */
	public static String toFundFengXian(String value) {
		String result = "";
		Map<String, String> fundminrisk = new HashMap<String, String>();
		fundminrisk.put(FUND_RISK_LOW, "低风险");
		fundminrisk.put(FUND_RISK_MEDIUM_LOW, "中低风险");
		fundminrisk.put(FUND_RISK_MEDIUM, "中风险");
		fundminrisk.put(FUND_RISK_MEDIUM_HIGH, "中高风险");
		fundminrisk.put(FUND_RISK_HIGH, "高风险");
		if (TextUtils.isEmpty(value)) {
			return result;
		} else {
			result = fundminrisk.get(value);
		}
		return result;
	}

	/**
	 * 基金状态
	 * 
	 * @param value
	 * @return
	 */
	// 正常开放
	private static final String FUND_STATE_OPEN = "0";
	// 认购期
	private static final String FUND_STATE_SUBSCRIPTION_PERIOD = "1";
	// 发行成功
	private static final String FUND_STATE_ISSUE_SUCCEEDED = "2";
	// 发行失败
	private static final String FUND_STATE_ISSUE_FAILED = "3";
	// 暂停交易
	private static final String FUND_STATE_TRADING_SUSPENDED = "4";
	// 暂停申购
	private static final String FUND_STATE_PURCHASE_SUSPENDED = "5";
	// 暂停赎回
	private static final String FUND_STATE_REDEMPTION_SUSPENDED = "6";
	// 权益登记
	private static final String FUND_STATE_RIGHTS_REGISTRATION = "7";
	// 红利发放
	private static final String FUND_STATE_DIVIDEND_PAYOUT = "8";
	// 基金封闭
	private static final String FUND_STATE_CLOSED = "9";
	// 基金终止
	private static final String FUND_STATE_TERMINATED = "a";
	// 停止开户
	private static final String FUND_STATE_ACCOUNT_OPENING_STOPPED = "b";

	/**
	 * After "9", the codes continue with the lowercase letters "a" and "b". Lookup is
	 * case-sensitive, so "A" returns null.
	 */
	public static String toFundState(String value) {
		String result = "";
		Map<String, String> fundstate = new HashMap<String, String>();
		fundstate.put(FUND_STATE_OPEN, "正常开放");
		fundstate.put(FUND_STATE_SUBSCRIPTION_PERIOD, "认购期");
		fundstate.put(FUND_STATE_ISSUE_SUCCEEDED, "发行成功");
		fundstate.put(FUND_STATE_ISSUE_FAILED, "发行失败");
		fundstate.put(FUND_STATE_TRADING_SUSPENDED, "暂停交易");
		fundstate.put(FUND_STATE_PURCHASE_SUSPENDED, "暂停申购");
		fundstate.put(FUND_STATE_REDEMPTION_SUSPENDED, "暂停赎回");
		fundstate.put(FUND_STATE_RIGHTS_REGISTRATION, "权益登记");
		fundstate.put(FUND_STATE_DIVIDEND_PAYOUT, "红利发放");
		fundstate.put(FUND_STATE_CLOSED, "基金封闭");
		fundstate.put(FUND_STATE_TERMINATED, "基金终止");
		fundstate.put(FUND_STATE_ACCOUNT_OPENING_STOPPED, "停止开户");
		if (TextUtils.isEmpty(value)) {
			return result;
		} else {
			result = fundstate.get(value);
		}
		return result;
	}

	/**
	 * 基金定期赎回状态
	 * 
	 * @param value
	 * @return
	 */
	// 正常
	private static final String REDEEM_PLAN_NORMAL = "0";
	// 暂停
	private static final String REDEEM_PLAN_PAUSED = "1";
	// 主动撤销
	private static final String REDEEM_PLAN_CANCELLED = "2";
	// 达到预设结束日期
	private static final String REDEEM_PLAN_END_DATE_REACHED = "3";
	// 达到预设累计赎回份额
	private static final String REDEEM_PLAN_SHARE_LIMIT_REACHED = "4";
	// 达到预设累计赎回次数
	private static final String REDEEM_PLAN_COUNT_LIMIT_REACHED = "5";
	// 余额不足失效
	private static final String REDEEM_PLAN_LAPSED_LOW_BALANCE = "6";

	/**
	 * Redemption-plan states "0" to "6". Codes "0" to "3" mean the same as in toFundDtState, but
	 * "4" to "6" carry redemption-specific meanings. The two maps are not interchangeable.
	 */
	public static String toFundDsState(String value) {
		String result = "";
		Map<String, String> fundDsState = new HashMap<String, String>();
		fundDsState.put(REDEEM_PLAN_NORMAL, "正常");
		fundDsState.put(REDEEM_PLAN_PAUSED, "暂停");
		fundDsState.put(REDEEM_PLAN_CANCELLED, "主动撤销");
		fundDsState.put(REDEEM_PLAN_END_DATE_REACHED, "达到预设结束日期");
		fundDsState.put(REDEEM_PLAN_SHARE_LIMIT_REACHED, "达到预设累计赎回份额");
		fundDsState.put(REDEEM_PLAN_COUNT_LIMIT_REACHED, "达到预设累计赎回次数");
		fundDsState.put(REDEEM_PLAN_LAPSED_LOW_BALANCE, "余额不足失效");
		if (TextUtils.isEmpty(value)) {
			return result;
		} else {
			result = fundDsState.get(value);
		}
		return result;
	}

	/**
	 * 基金定投状态
	 * 
	 * @param value
	 * @return
	 */
	// 正常
	private static final String INVEST_PLAN_NORMAL = "0";
	// 暂停
	private static final String INVEST_PLAN_PAUSED = "1";
	// 主动撤销
	private static final String INVEST_PLAN_CANCELLED = "2";
	// 达到预设结束日期 
	private static final String INVEST_PLAN_END_DATE_REACHED = "3";
	// 达到预设累计扣款金额
	private static final String INVEST_PLAN_AMOUNT_LIMIT_REACHED = "4";
	// 达到预设累计扣款次数
	private static final String INVEST_PLAN_COUNT_LIMIT_REACHED = "5";
	// 扣款三次失败失效
	private static final String INVEST_PLAN_LAPSED_AFTER_THREE_FAILED_DEBITS = "6";
	
	/**
	 * Investment-plan states use the same code range as toFundDsState, but "4" to "6" refer to
	 * debit amount, debit count and three failed debits.
	 */
	public static String toFundDtState(String value) {
		String result = "";
		Map<String, String> fundDtState = new HashMap<String, String>();
		fundDtState.put(INVEST_PLAN_NORMAL, "正常");
		fundDtState.put(INVEST_PLAN_PAUSED, "暂停");
		fundDtState.put(INVEST_PLAN_CANCELLED, "主动撤销");
		fundDtState.put(INVEST_PLAN_END_DATE_REACHED, "达到预设结束日期");
		// The stored description ends with a space, so callers that compare or measure the
		// returned text see that extra character.
		fundDtState.put(INVEST_PLAN_AMOUNT_LIMIT_REACHED, "达到预设累计扣款金额 ");
		fundDtState.put(INVEST_PLAN_COUNT_LIMIT_REACHED, "达到预设累计扣款次数");
		fundDtState.put(INVEST_PLAN_LAPSED_AFTER_THREE_FAILED_DEBITS, "扣款三次失败失效");
		if (TextUtils.isEmpty(value)) {
			return result;
		} else {
			result = fundDtState.get(value);
		}
		return result;
	}

	/**
	 * 基金条件申购扣款日 日期
	 * 
	 * @param value
	 * @return
	 */
	// 周一
	private static final String MONDAY_CODE = "01";
	// 周二
	private static final String TUESDAY_CODE = "02";
	// 周三
	private static final String WEDNESDAY_CODE = "03";
	// 周四
	private static final String THURSDAY_CODE = "04";
	// 周五
	private static final String FRIDAY_CODE = "05";

	/**
	 * Maps weekday codes "01" to "05" to Monday through Friday. The "01" entry returns "周一 " with
	 * a trailing space.
	 */
	public static String toFundDtOrDsSubday(String value) {
		String result = "";
		Map<String, String> fundDsOrDtSubDay = new HashMap<String, String>();
		fundDsOrDtSubDay.put(MONDAY_CODE, "周一 ");
		fundDsOrDtSubDay.put(TUESDAY_CODE, "周二");
		fundDsOrDtSubDay.put(WEDNESDAY_CODE, "周三");
		fundDsOrDtSubDay.put(THURSDAY_CODE, "周四");
		fundDsOrDtSubDay.put(FRIDAY_CODE, "周五");
		if (TextUtils.isEmpty(value)) {
			return result;
		} else {
			result = fundDsOrDtSubDay.get(value);
		}
		return result;
	}
	/**
	 * 定投定赎扣款日（周）："周一".."周五" 转为 "01".."05"
	 */
	public static String getFundDsSubday(String value) {
		// The empty check runs before trim, so a string of only spaces passes it. It then trims to
		// "", matches no weekday, and reaches the final return of "".
		if (TextUtils.isEmpty(value)) {
			return "";
		}
		// The two arrays are parallel: index i of weekdays must match index i of codes. Example:
		// "周三" is at index 2, and codes[2] is WEDNESDAY_CODE "03". Reordering one array without
		// the other returns the wrong code.
		String[] weekdays = {"周一", "周二", "周三", "周四", "周五"};
		String[] codes = {MONDAY_CODE, TUESDAY_CODE, WEDNESDAY_CODE, THURSDAY_CODE, FRIDAY_CODE};
		for (int i = 0; i < weekdays.length; i++) {
			// Trimming lets the output of toFundDtOrDsSubday round-trip. "周一 " from code "01"
			// trims to "周一" and returns "01" again.
			if (weekdays[i].equals(value.trim())) {
				return codes[i];
			}
		}
		return "";
	}
/**
 *基金类型翻译 
 * @param value
 * @return
 */
	// 理财型
	private static final String FUND_TYPE_WEALTH_MANAGEMENT = "01";
	// QDII
	private static final String FUND_TYPE_QDII = "02";
	// ETF
	private static final String FUND_TYPE_ETF = "03";
	// 保本型
	private static final String FUND_TYPE_CAPITAL_PROTECTED = "04";
	// 指数型
	private static final String FUND_TYPE_INDEX = "05";
	// 货币型
	private static final String FUND_TYPE_MONEY_MARKET = "06";
	// 股票型
	private static final String FUND_TYPE_STOCK = "07";
	// 债券型
	private static final String FUND_TYPE_BOND = "08";
	// 混合型
	private static final String FUND_TYPE_MIXED = "09";
	// 其他型
	private static final String FUND_TYPE_OTHER = "10";

	/**
	 * Ten fund types, "01" to "10". "QDII" and "ETF" are returned as Latin text, and the rest as
	 * Chinese labels. Null or empty returns "", and an unknown code returns null.
	 */
	public static String toFundfdType(String value) {
		String result = "";
		Map<String, String> fundfdType = new HashMap<String, String>();
		fundfdType.put(FUND_TYPE_WEALTH_MANAGEMENT, "理财型");
		fundfdType.put(FUND_TYPE_QDII, "QDII");
		fundfdType.put(FUND_TYPE_ETF, "ETF");
		fundfdType.put(FUND_TYPE_CAPITAL_PROTECTED, "保本型");
		fundfdType.put(FUND_TYPE_INDEX, "指数型");
		fundfdType.put(FUND_TYPE_MONEY_MARKET, "货币型");
		fundfdType.put(FUND_TYPE_STOCK, "股票型");
		fundfdType.put(FUND_TYPE_BOND, "债券型");
		fundfdType.put(FUND_TYPE_MIXED, "混合型");
		fundfdType.put(FUND_TYPE_OTHER, "其他型");
		if (TextUtils.isEmpty(value)) {
			return result;
		} else {
			result = fundfdType.get(value);
		}
		return result;
	}
	/**
	 * Takes a primitive int, so there is no null case. Values 0 to 8 select a transaction type,
	 * and any other int, negatives included, leaves the initial "".
	 */
	public static String code2tradeState(int value) {
		String result = "";
		switch (value) {
		case 0:
			result = "认购";
			break;
		case 1:
			result = "申购";
			break;
		case 2:
			result = "赎回";
			break;
		case 3:
			result = "红利再投";
			break;
		case 4:
			result = "红利发放";
			break;
		case 5:
			result = "（经过）利息返还";
			break;
		case 6:
			result = "本金返还";
			break;
		case 7:
			result = "起息前赎回";
			break;
		case 8:
			result = "利息折份额";
			break;
		default:
			break;
		}
		return result;
	}

	/**
	 * 贵金属代码转成名称
	 * @param code
	 * @return
	 */
	private static final String GLDCd = "035";
	/**
	 * Two numeric families name the same four metals. GLDCd/SLVCd/PLTCd/PLDCd are one family, and
	 * the ZJB constants below are the other. numberToletter and toWHB_CurrencyCodeToLetter both
	 * map the ZJB family to X-prefixed letters (for example "034" to "XAU") and this family to
	 * GLD/SLV/PLT/PLD.
	 */
	private static final String SLVCd = "068";
	private static final String PLTCd = "845";
	private static final String PLDCd = "844";
	
	//帐金宝类型
	private static final String ZJBGLDCd  = "034";
	private static final String ZJBSLVCd = "036";
	private static final String ZJBPLTCd = "045";
	private static final String ZJBPLDCd = "841";
	
	
	/**
	 * Both families return the bare metal name. For example, "035" and "034" both give "黄金", so
	 * the result does not show which family the code came from. Codes "001" and "014" give
	 * currency names. Empty input gives "", and other codes give null.
	 */
	public static String toGJSName(String code) {
		Map<String, String> gjsmap = new HashMap<String, String>();
		gjsmap.put(RMBCd,"人民币");
		gjsmap.put(DOLLARCd,"美元");
		gjsmap.put(GLDCd,"黄金");
		gjsmap.put(SLVCd,"白银");
		gjsmap.put(ZJBGLDCd,"黄金");
		gjsmap.put(ZJBSLVCd,"白银");
		gjsmap.put(ZJBPLTCd,"铂金");
		gjsmap.put(ZJBPLDCd,"钯金");
		gjsmap.put(PLTCd,"铂金");
		gjsmap.put(PLDCd,"钯金");
		if (TextUtils.isEmpty(code)) {
			return "";
		} else {
			return gjsmap.get(code);
		}
	}
	/**
	 * 贵金属状态
	 * 
	 * @param code
	 * @return
	 */
	public static String toGJSStatus(String code) {
		// Status codes are single uppercase letters. "F" and "X" both describe a failed posting
		// and differ only in the reason in brackets. Lowercase letters return null.
		Map<String, String> gjsmap = new HashMap<String, String>();
		gjsmap.put("N","有效");
		gjsmap.put("R","已到价");
		gjsmap.put("S","入账成功");
		gjsmap.put("F","入账失败(余额不足)");
		gjsmap.put("X","入账失败(其他原因)");
		gjsmap.put("C","撤销");
		gjsmap.put("E","到期");
		gjsmap.put("O","二选一失效");
		if (TextUtils.isEmpty(code)) {
			return "";
		} else {
			return gjsmap.get(code);
		}
	}
	/**
	 * 贵金属数字代码转换为字母代码
	 * @param code  代码
	 * @return
	 */
	public static String numberToletter(String code) {
		// Covers only the eight metal codes. Currency codes such as "001", which toGJSName does
		// accept, return null here. The letter results match toWHB_CurrencyCodeToLetter for the
		// same eight codes.
		Map<String, String> gjsmap = new HashMap<String, String>();
		gjsmap.put(GLDCd,"GLD");
		gjsmap.put(SLVCd,"SLV");
		gjsmap.put(ZJBGLDCd,"XAU");
		gjsmap.put(ZJBSLVCd,"XAG");
		gjsmap.put(ZJBPLTCd,"XPT");
		gjsmap.put(ZJBPLDCd,"XPD");
		gjsmap.put(PLTCd,"PLT");
		gjsmap.put(PLDCd,"PLD");
		if (TextUtils.isEmpty(code)) {
			return "";
		} else {
			return gjsmap.get(code);
		}
	}
		
		
	/**
	 * 贵金属币种
	 * 
	 * @param code
	 * @return
	 */
	public static String gjsCodeTranslate(String code) {
		// Platform codes are a letter code plus a digit. "0" marks the RMB variant, "1" the cash
		// (钞) variant and "2" the remittance (汇) variant, matching the chrrcd2des meanings.
		// Example: "XAU2" gives 美元黄金(汇). The constants are declared below the method, which Java
		// allows for static fields read inside a method body. Unlisted combinations such as "USD0"
		// give "".
		String result = "";
		if (gjsCodeCNY.equals(code)) {
			result = "人民币";
		} else if (gjsCodePlatinumCNY.equals(code)) {
			result = "人民币铂金";
		} else if (gjsCodePlatinumUSD.equals(code)) {
			result = "美元铂金(钞)";
		} else if (gjsCodeXPT.equals(code)) {
			result = "美元铂金(汇)";
		} else if (gjsCodePalladiumCNY.equals(code)) {
			result = "人民币钯金";
		} else if (gjsCodePalladiumUSD.equals(code)) {
			result = "美元钯金(钞)";
		} else if (gjsCodeXPD.equals(code)) {
			result = "美元钯金(汇)";
		} else if (gjsCodeGoldCNY.equals(code)) {
			result = "人民币黄金";
		} else if (gjsCodeGoldUSD.equals(code)) {
			result = "美元黄金(钞)";
		} else if (gjsCodeXAU.equals(code)) {
			result = "美元黄金(汇)";
		} else if (gjsCodeSilverCNY.equals(code)) {
			result = "人民币白银";
		} else if (gjsCodeSilverUSD.equals(code)) {
			result = "美元白银(钞)";
		} else if (gjsCodeXAG.equals(code)) {
			result = "美元白银(汇)";
		}
		else if (gjsCodeUSD.equals(code)) {
			result = "美元(钞)";
		} else if (gjsCodeUSDRemit.equals(code)) {
			result = "美元(汇)";
		}
		return result;
	}

	// 贵金属平台代码
	private static final String gjsCodeCNY = "CNY0";// 人民币
	/**
	 * The names gjsCodeXPT, gjsCodeXPD, gjsCodeXAU and gjsCodeXAG hold the "2" (remittance) codes,
	 * while the *USD-named constants hold the "1" (cash) codes. Pair them by value, not by name.
	 */
	private static final String gjsCodeUSD = "USD1";// 美元(钞)
	private static final String gjsCodeUSDRemit = "USD2";// 美元(汇)
	private static final String gjsCodeXPT = "XPT2";// 美元铂金(汇)
	private static final String gjsCodePlatinumCNY = "PLT0";// 人民币铂金
	private static final String gjsCodePlatinumUSD = "XPT1";// 美元铂金(钞)
	private static final String gjsCodeXPD = "XPD2";// 美元钯金(汇)
	private static final String gjsCodePalladiumCNY = "PLD0";// 人民币钯金
	private static final String gjsCodePalladiumUSD = "XPD1";// 美元钯金(钞)
	private static final String gjsCodeGoldCNY = "GLD0";// 人民币黄金
	private static final String gjsCodeGoldUSD = "XAU1";// 美元黄金(钞)
	private static final String gjsCodeXAU = "XAU2";// 美元黄金(汇)
	private static final String gjsCodeSilverCNY = "SLV0";// 人民币白银
	private static final String gjsCodeSilverUSD = "XAG1";// 美元白银(钞)
	private static final String gjsCodeXAG = "XAG2";// 美元白银(汇)
	
	/**
	 * 币种代码转换为列表位置
	 * 
	 * @param cd
	 * @return
	 */
	public static int curr2position(String cd) {
		// Positions 1 to 7 follow the order dollar, pound, HKD, CAD, AUD, euro, yen. Example:
		// "038" gives 6. RMB "001" and every unmatched code, including null, give 0, so a list
		// read with this index must keep this order, with its RMB entry first.
		int position = 0;
		if (DOLLARCd.equals(cd)) {
			position = 1;
		} else if (POUNDCd.equals(cd)) {
			position = 2;
		} else if (HKMCd.equals(cd)) {
			position = 3;
		} else if (CanadaMCd.equals(cd)) {
			position = 4;
		} else if (AustraliaMCd.equals(cd)) {
			position = 5;
		} else if (EuropeMCd.equals(cd)) {
			position = 6;
		} else if (JapanMCd.equals(cd)) {
			position = 7;
		}
		return position;
	}

	/**
	 * Personal documents use codes "01" to "11" and "47" to "49". Institution documents use "20"
	 * to "46", "50" and "51". "11" and "44" both mean 'other' but come from separate personal and
	 * institution entries. The key constants are method locals, so they cannot be reused
	 * elsewhere.
	 */
	public static String idToIdDes(String Cd) {
		// Built fresh on each call, with 46 entries, so no state survives between calls.
		final Map<String, String> idGDes = new HashMap<String, String>();
		// 个人证件
		final String id01 = "01";
		final String id02 = "02";
		final String id03 = "03";
		final String id04 = "04";
		final String id05 = "05";
		final String id06 = "06";
		final String id07 = "07";
		final String id08 = "08";
		final String id09 = "09";
		final String id10 = "10";
		final String id11 = "11";
		final String id47 = "47";
		final String id48 = "48";
		final String id49 = "49";
		// 机构
		final String id21 = "21";
		final String id22 = "22";
		final String id23 = "23";
		final String id24 = "24";
		final String id25 = "25";
		final String id26 = "26";
		final String id27 = "27";
		final String id28 = "28";
		final String id29 = "29";
		final String id30 = "30";
		final String id31 = "31";
		final String id32 = "32";
		final String id33 = "33";
		final String id34 = "34";
		final String id35 = "35";
		final String id36 = "36";
		final String id37 = "37";
		final String id38 = "38";
		final String id39 = "39";
		final String id40 = "40";
		final String id41 = "41";
		final String id42 = "42";
		final String id43 = "43";
		final String id44 = "44";
		final String id45 = "45";
		final String id46 = "46";
		final String id50 = "50";
		final String id51 = "51";
		final String id20 = "20";
		// 个人证件
		idGDes.put(id01, "居民身份证");
		idGDes.put(id02, "临时身份证");
		idGDes.put(id03, "护照");
		idGDes.put(id04, "户口簿");
		idGDes.put(id05, "军人身份证");
		idGDes.put(id06, "武装警察身份证");
		idGDes.put(id07, "港澳台居民往来内地通行证");
		idGDes.put(id08, "外交人员身份证");
		idGDes.put(id09, "外国人居留许可证");
		idGDes.put(id10, "边民出入境通行证");
		idGDes.put(id11, "其它");
		idGDes.put(id47, "港澳居民来往内地通行证（香港）");
		idGDes.put(id48, "港澳居民来往内地通行证（澳门）");
		idGDes.put(id49, "台湾居民来往大陆通行证");
		// 公司证件
		idGDes.put(id21, "企业法人营业执照");
		idGDes.put(id22, "企业营业执照");
		idGDes.put(id23, "政府人事部门或编制委员会的批文");
		idGDes.put(id24, "事业单位法人登记证书");
		idGDes.put(id25, "军队开户核准通知书");
		idGDes.put(id26, "社会团体登记证书");
		idGDes.put(id27, "上级主管部门批文或证明");
		idGDes.put(id28, "工会法人资格证书");
		idGDes.put(id29, "民办非企业登记证书");
		idGDes.put(id30, "驻华机构登记证");
		idGDes.put(id31, "个体工商户营业执照");
		idGDes.put(id32, "企业名称预先核准通知书");
		idGDes.put(id33, "组织机构代码证");
		idGDes.put(id34, "国税登记证");
		idGDes.put(id35, "地税登记证");
		idGDes.put(id36, "批准证书");
		idGDes.put(id37, "进出口业务资格证书");
		idGDes.put(id38, "外贸易经营者备案登记表");
		idGDes.put(id39, "金融许可证");
		idGDes.put(id40, "外汇业务核准件");
		idGDes.put(id41, "外汇登记证");
		idGDes.put(id42, "开户许可证");
		idGDes.put(id43, "办学许可证");
		idGDes.put(id44, "其他");
		idGDes.put(id45, "各驻华机构编号");
		idGDes.put(id46, "宗教事务管理部门批文或证明");
		idGDes.put(id50, "机构信用代码");
		idGDes.put(id51, "武警部队开户核准通知书");
		idGDes.put(id20, "客户群");

		// Null or empty returns "", while an unknown non-empty code such as "12" returns null.
		if (TextUtils.isEmpty(Cd)) {
			return "";
		} else {
			return idGDes.get(Cd);
		}
	}

	
	/**
	 * 鑫易富字典转
	 * 
	 * @param status
	 * @return
	 */
	public static String toTrantype(String status) {
		// Order types are two uppercase letters. Exact, case-sensitive match; "li" returns null.
		Map<String, String> Trantype = new HashMap<String, String>();
		Trantype.put("LI","限价即时");
		Trantype.put("MI","市价即时");
		Trantype.put("PO","获利挂单");
		Trantype.put("SO","止损挂单");
		Trantype.put("OO","二选一挂单");
		if (TextUtils.isEmpty(status)) {
			return "";
		} else {
			return Trantype.get(status);
		}
	}
	
	/**
	 * 鑫易富币种名称对应
	 * 
	 * @param status
	 * @return
	 */
	public static String toOption_CurrencyName(String status) {
		// The 21 entries here and the 21 in toOption_CurrencyCode are exact inverses. For example,
		// toOption_CurrencyCode(toOption_CurrencyName("XAU")) returns "XAU".
		Map<String, String> toOption_CurrencyName = new HashMap<String, String>();
		toOption_CurrencyName.put("CNY","人民币");
		toOption_CurrencyName.put("CNH","离岸人民币");
		toOption_CurrencyName.put("GBP","英镑");
		toOption_CurrencyName.put("HKD","港币");
		toOption_CurrencyName.put("USD","美元");
		toOption_CurrencyName.put("CHF","瑞士法郎");
		toOption_CurrencyName.put("SGD","新加坡元");
		toOption_CurrencyName.put("NOK","挪威克朗");
		toOption_CurrencyName.put("JPY","日元");
		toOption_CurrencyName.put("CAD","加元");
		toOption_CurrencyName.put("AUD","澳元");
		toOption_CurrencyName.put("EUR","欧元");
		toOption_CurrencyName.put("MOP","澳门元");
		toOption_CurrencyName.put("XAU","美元金");
		toOption_CurrencyName.put("GLD","人民币金");
		toOption_CurrencyName.put("XAG","美元银");
		toOption_CurrencyName.put("XPT","美元铂");
		toOption_CurrencyName.put("SLV","人民币银");
		toOption_CurrencyName.put("XPD","美元钯");
		toOption_CurrencyName.put("PLD","人民币钯");
		toOption_CurrencyName.put("PLT","人民币铂");
		if (TextUtils.isEmpty(status)) {
			return "";
		} else {
			return toOption_CurrencyName.get(status);
		}
	}
	
	/**
	 * 鑫易富币种名称转换为币种代码
	 * 
	 * @param status
	 * @return
	 */
	public static String toOption_CurrencyCode(String status) {
		// Keys are the exact Chinese labels produced by toOption_CurrencyName and
		// toWHB_CurrencyName. Those labels turn back into letter codes, so
		// toOption_CurrencyCode(toWHB_CurrencyName("034")) gives "XAU".
		Map<String, String> toOption_CurrencyCode = new HashMap<String, String>();
		toOption_CurrencyCode.put("人民币","CNY");
		toOption_CurrencyCode.put("离岸人民币","CNH");
		toOption_CurrencyCode.put("英镑","GBP");
		toOption_CurrencyCode.put("港币","HKD");
		toOption_CurrencyCode.put("美元","USD");
		toOption_CurrencyCode.put("瑞士法郎","CHF");
		toOption_CurrencyCode.put("新加坡元","SGD");
		toOption_CurrencyCode.put("挪威克朗","NOK");
		toOption_CurrencyCode.put("日元","JPY");
		toOption_CurrencyCode.put("加元","CAD");
		toOption_CurrencyCode.put("澳元","AUD");
		toOption_CurrencyCode.put("欧元","EUR");
		toOption_CurrencyCode.put("澳门元","MOP");
		toOption_CurrencyCode.put("美元金","XAU");
		toOption_CurrencyCode.put("人民币金","GLD");
		toOption_CurrencyCode.put("美元银","XAG");
		toOption_CurrencyCode.put("美元铂","XPT");
		toOption_CurrencyCode.put("人民币银","SLV");
		toOption_CurrencyCode.put("美元钯","XPD");
		toOption_CurrencyCode.put("人民币钯","PLD");
		toOption_CurrencyCode.put("人民币铂","PLT");
	
		if (TextUtils.isEmpty(status)) {
			return "";
		} else {
			return toOption_CurrencyCode.get(status);
		}
	}

	/**
	 *期权宝产品类型
	 * 
	 * @param status
	 * @return
	 */
	public static String toOptionType(String status) {
		// The local map named fundstate here holds option product types keyed by one uppercase
		// letter. The three 牛熊证 kinds are told apart only by "C", "N" and "O".
		Map<String, String> fundstate = new HashMap<String, String>();
		fundstate.put("B","期权宝");
		fundstate.put("S","两得宝");
		fundstate.put("C","普通牛熊证");
		fundstate.put("N","障碍牛熊证");
		fundstate.put("O","数字牛熊证");
		if (TextUtils.isEmpty(status)) {
			return "";
		} else {
			return fundstate.get(status);
		}
	}
	
	/**
	 * 大中华区币种名称对应
	 * 
	 * @param status
	 * @return
	 */
	public static String toSXB_CurrencyName(String status) {
		// Uses the same 21 three-digit keys as toWHB_CurrencyName, but metals come back without
		// their currency. "034" and "035" both give "黄金", whereas toWHB_CurrencyName gives 美元金 and
		// 人民币金.
		Map<String, String> toSXB_CurrencyName = new HashMap<String, String>();
		toSXB_CurrencyName.put("001","人民币");
		toSXB_CurrencyName.put("011","离岸人民币");
		toSXB_CurrencyName.put("012","英镑");
		toSXB_CurrencyName.put("013","港币");
		toSXB_CurrencyName.put("014","美元");
		toSXB_CurrencyName.put("015","瑞士法郎");
		toSXB_CurrencyName.put("018","新加坡元");
		toSXB_CurrencyName.put("023","挪威克朗");
		toSXB_CurrencyName.put("027","日元");
		toSXB_CurrencyName.put("028","加元");
		toSXB_CurrencyName.put("029","澳元");
		toSXB_CurrencyName.put("038","欧元");
		toSXB_CurrencyName.put("081","澳门元");
		toSXB_CurrencyName.put("034","黄金");
		toSXB_CurrencyName.put("035","黄金");
		toSXB_CurrencyName.put("036","白银");
		toSXB_CurrencyName.put("045","铂金");
		toSXB_CurrencyName.put("068","白银");
		toSXB_CurrencyName.put("841","钯金");
		toSXB_CurrencyName.put("844","钯金");
		toSXB_CurrencyName.put("845","铂金");
		if (TextUtils.isEmpty(status)) {
			return "";
		} else {
			return toSXB_CurrencyName.get(status);
		}
	}
	
	
	/**
	 * 大中华区币种对应名称需要传入的代码
	 * 
	 * @param status
	 * @return
	 */
	public static String toSXB_Currencympgseq(String status) {
		// Only six currency codes have a four-digit value. Any other code, such as "012", returns
		// null, and empty input returns "".
		Map<String, String> toSXB_Currencympgseq = new HashMap<String, String>();
		toSXB_Currencympgseq.put("001","0003");//人民币
		toSXB_Currencympgseq.put("013","0006");//港币
		toSXB_Currencympgseq.put("014","0002");//美元
		toSXB_Currencympgseq.put("027","0007");//日元
		toSXB_Currencympgseq.put("029","0008");//澳元
		toSXB_Currencympgseq.put("038","0005");//欧元
		if (TextUtils.isEmpty(status)) {
			return "";
		} else {
			return toSXB_Currencympgseq.get(status);
		}
	}
	
	
	
	
	/**
	 * 欧美市场币种名称对应
	 * 
	 * @param status
	 * @return
	 */
	public static String toWHB_CurrencyName(String status) {
		// The names are the same strings that toOption_CurrencyName uses for the matching letter
		// codes. So toOption_CurrencyCode applied to this result equals toWHB_CurrencyCodeToLetter
		// for the same input.
		Map<String, String> CurrencyName = new HashMap<String, String>();
		CurrencyName.put("001","人民币");
		CurrencyName.put("011","离岸人民币");
		CurrencyName.put("012","英镑");
		CurrencyName.put("013","港币");
		CurrencyName.put("014","美元");
		CurrencyName.put("015","瑞士法郎");
		CurrencyName.put("018","新加坡元");
		CurrencyName.put("023","挪威克朗");
		CurrencyName.put("027","日元");
		CurrencyName.put("028","加元");
		CurrencyName.put("029","澳元");
		CurrencyName.put("038","欧元");
		CurrencyName.put("081","澳门元");
		CurrencyName.put("034","美元金");
		CurrencyName.put("035","人民币金");
		CurrencyName.put("036","美元银");
		CurrencyName.put("045","美元铂");
		CurrencyName.put("068","人民币银");
		CurrencyName.put("841","美元钯");
		CurrencyName.put("844","人民币钯");
		CurrencyName.put("845","人民币铂");
		if (TextUtils.isEmpty(status)) {
			return "";
		} else {
			return CurrencyName.get(status);
		}
	}
	
	/**
	 * 欧美市场币种代码转换字母
	 * 
	 * @param status
	 * @return
	 */
	public static String toWHB_CurrencyCodeToLetter(String status) {
		// Maps each of the 21 three-digit codes to a three-letter code. toWHB_LetterCurrencyCode
		// holds the exact reverse, so "068" gives "SLV" here and "SLV" gives "068" there.
		Map<String, String> CurrencyNameCode = new HashMap<String, String>();
		CurrencyNameCode.put("001","CNY");
		CurrencyNameCode.put("011","CNH");
		CurrencyNameCode.put("012","GBP");
		CurrencyNameCode.put("013","HKD");
		CurrencyNameCode.put("014","USD");
		CurrencyNameCode.put("015","CHF");
		CurrencyNameCode.put("018","SGD");
		CurrencyNameCode.put("023","NOK");
		CurrencyNameCode.put("027","JPY");
		CurrencyNameCode.put("028","CAD");
		CurrencyNameCode.put("029","AUD");
		CurrencyNameCode.put("038","EUR");
		CurrencyNameCode.put("081","MOP");
		CurrencyNameCode.put("034","XAU");
		CurrencyNameCode.put("035","GLD");
		CurrencyNameCode.put("036","XAG");
		CurrencyNameCode.put("045","XPT");
		CurrencyNameCode.put("068","SLV");
		CurrencyNameCode.put("841","XPD");
		CurrencyNameCode.put("844","PLD");
		CurrencyNameCode.put("845","PLT");
		if (TextUtils.isEmpty(status)) {
			return "";
		} else {
			return CurrencyNameCode.get(status);
		}
	}
	
	/**
	 * 欧美市场字母转换币种代码
	 * 
	 * @param status
	 * @return
	 */
	public static String toWHB_LetterCurrencyCode(String status) {
		// The exact inverse of toWHB_CurrencyCodeToLetter over the same 21 pairs. Lowercase
		// letters and unlisted codes return null.
		Map<String, String> CurrencyNameCode = new HashMap<String, String>();
		CurrencyNameCode.put("CNY","001");
		CurrencyNameCode.put("CNH","011");
		CurrencyNameCode.put("GBP","012");
		CurrencyNameCode.put("HKD","013");
		CurrencyNameCode.put("USD","014");
		CurrencyNameCode.put("CHF","015");
		CurrencyNameCode.put("SGD","018");
		CurrencyNameCode.put("NOK","023");
		CurrencyNameCode.put("JPY","027");
		CurrencyNameCode.put("CAD","028");
		CurrencyNameCode.put("AUD","029");
		CurrencyNameCode.put("EUR","038");
		CurrencyNameCode.put("MOP","081");
		CurrencyNameCode.put("XAU","034");
		CurrencyNameCode.put("GLD","035");
		CurrencyNameCode.put("XAG","036");
		CurrencyNameCode.put("XPT","045");
		CurrencyNameCode.put("SLV","068");
		CurrencyNameCode.put("XPD","841");
		CurrencyNameCode.put("PLD","844");
		CurrencyNameCode.put("PLT","845");
		if (TextUtils.isEmpty(status)) {
			return "";
		} else {
			return CurrencyNameCode.get(status);
		}
	}
	
	/**
	 * 欧美市场持仓状态
	 * 
	 * @param status
	 * @return
	 */
	public static String toOptiontstatus(String status) {
		// Order states "0" to "5". The same digits mean something else in toOptiontJYstatus, so
		// the two methods must not be swapped.
		Map<String, String> optiontstatus = new HashMap<String, String>();
		optiontstatus.put("0","挂单");
		optiontstatus.put("1","到价");
		optiontstatus.put("2","成交");
		optiontstatus.put("3","撤销");
		optiontstatus.put("4","过期");
		optiontstatus.put("5","处理失败");
		if (TextUtils.isEmpty(status)) {
			return "";
		} else {
			return optiontstatus.get(status);
		}
	}
	
	/**
	 * 欧美市场 结单状态
	 * 
	 * @param status
	 * @return
	 */
	public static String toOptiontJYstatus(String status) {
		// Settlement states "0" to "5" describe the life of a position. "1" (平盘) and "2" (已平盘) are
		// distinct states that differ only in 已. Null or empty returns "", and anything else
		// returns null.
		Map<String, String> Optiontstatus = new HashMap<String, String>();
		Optiontstatus.put("0","建仓");
		Optiontstatus.put("1","平盘");
		Optiontstatus.put("2","已平盘");
		Optiontstatus.put("3","已冲正");
		Optiontstatus.put("4","平盘处理中");
		Optiontstatus.put("5","平盘委托");
		if (TextUtils.isEmpty(status)) {
			return "";
		} else {
			return Optiontstatus.get(status);
		}
	}
}
