/*
 * Keeps the state that screens hand to one another in one mutable object: login identity and
 * token, shared query, form, order and payment maps, account maps, selections for products,
 * insurance, physical metal and market trading, K-line caches per period, and the list of tracked
 * activities. One screen stores a value through a setter or public field, and a later screen reads
 * the same reference back. Apart from setOptionList, every setter assigns its argument as it is,
 * without copying. reset() returns the login-related part to its start values and
 * finishActivities() closes every tracked activity; neither one touches the other's state. Nothing
 * here is synchronized, so access from several threads at once is unguarded.
 */
package com.draneza.eronghui;

import android.app.Activity;
import android.os.Handler;

import com.draneza.commons.util.CardUtil;
import com.draneza.eronghui.insurance.bean.BillInfoBean;
import com.draneza.eronghui.insurance.bean.PostAddInfoBean;
import com.selmedor.androidcharts.entity.IStickEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * There is no constructor. Object fields without an initializer start null, booleans start false
 * and menuIndex starts at 0, so a getter returns null until its setter has run.
 */
public class AppSession {

	//储存各个页面的数据
	private String userId;
	/**
	 * This field and userId above are written only through their setters, and reset() sets both
	 * back to null.
	 */
	private String accessToken;
	private Map<String, Object> queryParams;
	/**
	 * Holds the derived list built by setOptionList, not the list a caller passed in.
	 */
	private List<Map<String, String>> optionList;
	private Map<String, String> userInfo;
	private Map<String, Object> formData;
	/**
	 * This field is public and also reachable through getOrderInfo and setOrderInfo, and both
	 * paths use this one field; payInfo and responseData work the same way.
	 */
	public Map<String, Object> orderInfo;
	private Map<String, Object> optionAccount;
	private Map<String, Object> insuranceInfo;
	public Map<String, Object> payInfo;
	private List<Map<String, Object>> policyList;
	private List<Map<String, Object>> billList;
	private Map<String, Object> detailInfo;
	private Map<String, Object> resultInfo;
	private Map<String, Object> extraInfo;
	private Map<String, Object> bizInfo;
	private BillInfoBean billInfo;
	private PostAddInfoBean postAddInfo;
	private List<Map<String, Object>> itemList;
	public Map<String, Object> resultMap;
	public Map<String, Object> paramMap;
	public Map<String, Object> responseData;
	// K线缓存（按周期）
	public List<IStickEntity> oneHourKLines;
	/**
	 * These K-line lists, together with oneHourKLines above, are never cleared by reset(), so they
	 * survive a logout until they are overwritten.
	 */
	public List<IStickEntity> fourHourKLines;
	public List<IStickEntity> dayKLines;
	public List<IStickEntity> weekKLines;
	public List<IStickEntity> monthKLines;
	
	// 旅行险目的地
	public StringBuffer destinationCodes;
	/**
	 * reset() sets this buffer and destinationCodes to null, so code that appends to them must
	 * create new ones first.
	 */
	public StringBuffer destinationNames;
	// 实物贵金属：当前位置
	public Double latitude;
	/**
	 * These are boxed Doubles that stay null until assigned, so unboxing one before it is set
	 * throws NullPointerException.
	 */
	public Double longitude;
	public Double fee;
	public Double total;
	public Map<String, String> addressInfo;
	public Map<String, String> contactInfo;
	public Map<String, String> occupationInfo;
	public Map<String, String> healthInfo;
	public Map<String, String> paymentInfo;
	public Map<String, String> agentInfo;
	public Map<String, String> channelInfo;
	public String idNo;
	public String mobile;
	public String email;
	public String homeAddress;
	public String versionName = "";
	public boolean checked;
	public String accountRemark;
	public boolean loggedIn;
	/**
	 * The handler is null until setHandler runs, and reset() leaves it in place.
	 */
	private Handler uiHandler = null;
	public int menuIndex = 0;
	/**
	 * These defaults are assigned once, at construction; reset() neither restores nor clears them.
	 */
	public String cityName = "北京市";
	public String district = "";
	public boolean agreed = false;
	public String productCode = "c00227";
	/**
	 * Starts as an empty list rather than null, and nothing in this class empties it.
	 */
	public List<Map<String, String>> history = new ArrayList<Map<String, String>>();
	public String twOrderDomestic = "0";
	public String twOrderForeign = "0";
	public String kLineType = "DK";

	/**
	 * referenceNo, serialNo and tempValue start as empty strings, and reset() puts them back to
	 * empty strings rather than null; setReferenceNo still stores null if it is given null.
	 */
	public String referenceNo = "";
	public String errorMessage;
	public String serialNo = "";
	public String tempValue = "";
	public boolean processing = false;
	/**
	 * finishActivities() finishes the entries but never removes them, so the list keeps its
	 * references until a caller takes them out.
	 */
	public List<Activity> activityStack = new ArrayList<Activity>();

	// 账户
	private Map<String, Object> lcAccount;
	/**
	 * The account setters take raw Maps and Lists, so the generic types of these fields are
	 * unchecked. A value of another type stored here only fails when a caller casts it on reading.
	 */
	private Map<String, Object> fundAccount;
	private Map<String, Object> metalAccount;
	private Map<String, Object> sxbAccount;
	private List<Map<String, Object>> sxbAccounts;
	private List<Map<String, Object>> subAccounts;
	public Map<String, Object> balanceInfo;
	/**
	 * reset() leaves fundAccountChanged, branchNo and bankNo as they are, unlike the account maps
	 * above.
	 */
	public boolean fundAccountChanged;
	public String branchNo = "";
	public String bankNo = "";

	// 产品、持仓、交易记录
	private Map<String, Object> productInfo;
	/**
	 * productInfo and the product, insurance and physical-metal fields below it are left alone by
	 * reset() and keep their last values after it.
	 */
	private Map<String, Object> holdProduct;
	private List<Map<String, Object>> yieldList;
	private String availableBalance;
	public Map<String, Object> selectedPositionMap;
	private Map<String, Object> selectedRecord;

	// 保险
	private Map<String, Object> insuranceType;
	private Map<String, Object> selectedPolicy;
	private Map<String, Object> holdInsuDetail;
	private Map<String, Object> temporaryDetail;

	// 实物贵金属
	public String bankId;
	public String cityCode;
	public boolean cityChanged;
	public Map<String, String> selectedGoods;
	public Map<String, String> selectedNetwork;
	public String pmCacheValue;
	public String pmCacheText;
	public Object pmCacheData;
	public Object pmCacheObject;
	public Object pmCacheResult;

	// 二级市场
	public String accountNo;
	/**
	 * Of this group, reset() nulls only accountNo, accountAlias, bankCode and tradeCardNo; the
	 * maps and the risk flags keep their values.
	 */
	public String accountAlias;
	public String bankCode;
	public String tradeCardNo;
	public Map<String, String> productDetailMap;
	public Map<String, String> signResultMap;
	public Map<String, String> selectedOrder;
	public Map<String, String> saleProductInfo;
	public Map<String, String> saleConfirmInfo;
	public String customerRank;
	public boolean riskNotAssessed;
	public boolean riskExpired;

	
	public List<Map<String, Object>> getItemList() {
		return itemList;
	}

	public void setHandler(Handler handler) {
		uiHandler = handler;
	}

	public void setBillInfo(BillInfoBean billInfo) {
		this.billInfo = billInfo;
	}

	public void setPostAddInfo(PostAddInfoBean postAddInfo) {
		this.postAddInfo = postAddInfo;
	}

	public void setReferenceNo(String referenceNo) {
		this.referenceNo = referenceNo;
	}

	public void setItemList(List<Map<String, Object>> itemList) {
		this.itemList = itemList;
	}

	public void setResponseData(Map<String, Object> responseData) {
		this.responseData = responseData;
	}

	public String getReferenceNo() {
		return referenceNo;
	}

	public void setBillList(List<Map<String, Object>> billList) {
		this.billList = billList;
	}

	public void setInsuranceInfo(Map insuranceInfo) {
		this.insuranceInfo = insuranceInfo;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public Map<String, Object> getResponseData() {
		return responseData;
	}

	public void setPolicyList(List<Map<String, Object>> policyList) {
		this.policyList = policyList;
	}

	public void setQueryParams(Map<String, Object> queryParams) {
		this.queryParams = queryParams;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public List<Map<String, Object>> getBillList() {
		return billList;
	}

	/**
	 * Stores CardUtil.filterExcludedCards applied to CardUtil.convertCardInfo of the argument, so
	 * getOptionList returns that derived list and the argument itself is never kept.
	 */
	public void setOptionList(List optionList) {
		this.optionList = CardUtil
				.filterExcludedCards(CardUtil.convertCardInfo(optionList));
	}

	public void setFormData(Map<String, Object> formData) {
		this.formData = formData;
	}

	public List<Map<String, Object>> getPolicyList() {
		return policyList;
	}

	public void setOrderInfo(Map orderInfo) {
		this.orderInfo = orderInfo;
	}

	public Map<String, Object> getInsuranceInfo() {
		return insuranceInfo;
	}

	public void setOptionAccount(Map optionAccount) {
		this.optionAccount = optionAccount;
	}

	public List<Map<String, String>> getOptionList() {
		return optionList;
	}

	public void setPayInfo(Map<String, Object> payInfo) {
		this.payInfo = payInfo;
	}

	public String getUserId() {
		return userId;
	}

	/**
	 * A raw Map goes into a Map<String, String> field, so a value that is not a String only shows
	 * up as a ClassCastException when a caller reads it as one.
	 */
	public void setUserInfo(Map userInfo) {
		this.userInfo = userInfo;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public void setDetailInfo(Map<String, Object> detailInfo) {
		this.detailInfo = detailInfo;
	}

	public Map<String, Object> getQueryParams() {
		return queryParams;
	}

	public void setResultInfo(Map<String, Object> resultInfo) {
		this.resultInfo = resultInfo;
	}

	public Map<String, Object> getFormData() {
		return formData;
	}

	public void setExtraInfo(Map<String, Object> extraInfo) {
		this.extraInfo = extraInfo;
	}

	public Map<String, Object> getOrderInfo() {
		return orderInfo;
	}

	public void setBizInfo(Map<String, Object> bizInfo) {
		this.bizInfo = bizInfo;
	}

	public Map<String, Object> getOptionAccount() {
		return optionAccount;
	}

	public Map<String, Object> getPayInfo() {
		return payInfo;
	}

	public Map<String, String> getUserInfo() {
		return userInfo;
	}

	public Map<String, Object> getDetailInfo() {
		return detailInfo;
	}

	public Map<String, Object> getResultInfo() {
		return resultInfo;
	}

	public Map<String, Object> getExtraInfo() {
		return extraInfo;
	}

	public Map<String, Object> getBizInfo() {
		return bizInfo;
	}

	public BillInfoBean getBillInfo() {
		return billInfo;
	}

	public PostAddInfoBean getPostAddInfo() {
		return postAddInfo;
	}

	public Map<String, Object> getLcAccount() {
		return lcAccount;
	}

	public void setLcAccount(Map lcAccount) {
		this.lcAccount = lcAccount;
	}

	public Map<String, Object> getFundAccount() {
		return fundAccount;
	}

	public void setFundAccount(Map fundAccount) {
		this.fundAccount = fundAccount;
	}

	public Map<String, Object> getMetalAccount() {
		return metalAccount;
	}

	public void setMetalAccount(Map metalAccount) {
		this.metalAccount = metalAccount;
	}

	public Map<String, Object> getSxbAccount() {
		return sxbAccount;
	}

	public void setSxbAccount(Map sxbAccount) {
		this.sxbAccount = sxbAccount;
	}

	public List<Map<String, Object>> getSxbAccounts() {
		return sxbAccounts;
	}

	public void setSxbAccounts(List sxbAccounts) {
		this.sxbAccounts = sxbAccounts;
	}

	public List<Map<String, Object>> getSubAccounts() {
		return subAccounts;
	}

	public void setSubAccounts(List subAccounts) {
		this.subAccounts = subAccounts;
	}

	public Map<String, Object> getProductInfo() {
		return productInfo;
	}

	public void setProductInfo(Map productInfo) {
		this.productInfo = productInfo;
	}

	public Map<String, Object> getHoldProduct() {
		return holdProduct;
	}

	public void setHoldProduct(Map holdProduct) {
		this.holdProduct = holdProduct;
	}

	public List<Map<String, Object>> getYieldList() {
		return yieldList;
	}

	public void setYieldList(List yieldList) {
		this.yieldList = yieldList;
	}

	public String getAvailableBalance() {
		return availableBalance;
	}

	public void setAvailableBalance(String availableBalance) {
		this.availableBalance = availableBalance;
	}

	public Map<String, Object> getSelectedRecord() {
		return selectedRecord;
	}

	public void setSelectedRecord(Map selectedRecord) {
		this.selectedRecord = selectedRecord;
	}

	public Map<String, Object> getInsuranceType() {
		return insuranceType;
	}

	public void setInsuranceType(Map insuranceType) {
		this.insuranceType = insuranceType;
	}

	public Map<String, Object> getSelectedPolicy() {
		return selectedPolicy;
	}

	public void setSelectedPolicy(Map selectedPolicy) {
		this.selectedPolicy = selectedPolicy;
	}

	public Map<String, Object> getHoldInsuDetail() {
		return holdInsuDetail;
	}

	public void setHoldInsuDetail(Map holdInsuDetail) {
		this.holdInsuDetail = holdInsuDetail;
	}

	public Map<String, Object> getTemporaryDetail() {
		return temporaryDetail;
	}

	public void setTemporaryDetail(Map temporaryDetail) {
		this.temporaryDetail = temporaryDetail;
	}

	/**
	 * 关闭存储栈内所有Activity实例
	 */
	public void finishActivities() {
		// Calls finish() on each tracked activity that is not already finishing, so a second call
		// does not finish any of them twice. The size check only skips the loop when the list is
		// empty.
		int size = activityStack.size();
		if (size > 0) {
			for (Activity activity : activityStack) {
				if (!activity.isFinishing()) {
					activity.finish();
				}
			}
		}
	}

	public Handler getHandler() {
		return uiHandler;
	}

	/**
	 * 清除全局变量数据
	 */
	public void reset() {
		// Clears identity, token, query, form, order and pay data, the account maps, the market
		// account fields, insurance and bill results and the travel destinations, and marks the
		// user logged out. It does not clear billList, detailInfo, resultInfo, extraInfo, bizInfo,
		// the K-line caches, the location, contact or address fields, the selections, the handler,
		// the activity list or the defaults.
		userId = null;
		accessToken = null;
		queryParams = null;
		optionList = null;
		userInfo = null;
		formData = null;
		orderInfo = null;
		optionAccount = null;
		lcAccount = null;
		fundAccount = null;
		metalAccount = null;
		sxbAccount = null;
		sxbAccounts = null;
		subAccounts = null;
		balanceInfo = null;
		accountNo = null;
		accountAlias = null;
		bankCode = null;
		tradeCardNo = null;

		insuranceInfo = null;
		itemList = null;
		responseData = null;
		payInfo = null;
		policyList = null;
		billInfo = null;
		postAddInfo = null;

		destinationCodes = null;
		destinationNames = null;
		accountRemark = null;
		loggedIn = false;
		idNo = null;
		// These go back to empty strings, not null, which matches their initial values.
		referenceNo = "";
		serialNo = "";
		tempValue = "";
		processing = false;
	}
}
