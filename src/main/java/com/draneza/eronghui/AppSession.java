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

public class AppSession {

	//储存各个页面的数据
	private String cardNo;
	private String customerName;
	private Map<String, Object> queryParams;
	private List<Map<String, String>> optionList;
	private Map<String, Object> cardInfo;
	private Map<String, Object> formData;
	private Map<String, Object> orderInfo;
	private Map<String, Object> accountInfo;
	private Map<String, Object> insuranceInfo;
	private Map<String, Object> payInfo;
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
	public List<IStickEntity> stickEntitiesL;
	public List<IStickEntity> stickEntitiesK;
	public List<IStickEntity> stickEntitiesJ;
	public List<IStickEntity> stickEntitiesM;
	public List<IStickEntity> stickEntitiesN;
	
	public StringBuffer logBuffer;
	public StringBuffer messageBuffer;
	public Double amount;
	public Double rate;
	public Double fee;
	public Double total;
	public Map<String, String> addressInfo;
	public Map<String, String> contactInfo;
	public Map<String, String> occupationInfo;
	public Map<String, String> beneficiaryInfo;
	public Map<String, String> healthInfo;
	public Map<String, String> productInfo;
	public Map<String, String> paymentInfo;
	public Map<String, String> agentInfo;
	public Map<String, String> channelInfo;
	public String idNo;
	public String mobile;
	public String email;
	public String homeAddress;
	public String title = "";
	public boolean checked;
	public String remark;
	public boolean loggedIn;
	private Handler uiHandler = null;
	public int currentStep = 0;
	public String city = "北京市";
	public String district = "";
	public boolean agreed = false;
	public String productCode = "c00227";
	public List<Map<String, String>> history = new ArrayList<Map<String, String>>();
	public String pageIndex = "0";
	public String pageSize = "0";
	public String bizType = "DK";

	public String referenceNo = "";
	public String errorMessage;
	public String serialNo = "";
	public String tempValue = "";
	public boolean processing = false;
	public List<Activity> activityStack = new ArrayList<Activity>();

	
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

	public void setInsuranceInfo(Map<String, Object> insuranceInfo) {
		this.insuranceInfo = insuranceInfo;
	}

	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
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

	public void setCustomerName(String customerName) {
		this.customerName = customerName;
	}

	public List<Map<String, Object>> getBillList() {
		return billList;
	}

	public void setOptionList(List<Map<String, String>> optionList) {
		this.optionList = CardUtil
				.filterExcludedCards(CardUtil.convertCardInfo(optionList));
	}

	public void setFormData(Map<String, Object> formData) {
		this.formData = formData;
	}

	public List<Map<String, Object>> getPolicyList() {
		return policyList;
	}

	public void setOrderInfo(Map<String, Object> orderInfo) {
		this.orderInfo = orderInfo;
	}

	public Map<String, Object> getInsuranceInfo() {
		return insuranceInfo;
	}

	public void setAccountInfo(Map<String, Object> accountInfo) {
		this.accountInfo = accountInfo;
	}

	public List<Map<String, String>> getOptionList() {
		return optionList;
	}

	public void setPayInfo(Map<String, Object> payInfo) {
		this.payInfo = payInfo;
	}

	public String getCardNo() {
		return cardNo;
	}

	public void setCardInfo(Map<String, Object> cardInfo) {
		this.cardInfo = cardInfo;
	}

	public String getCustomerName() {
		return customerName;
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

	public Map<String, Object> getAccountInfo() {
		return accountInfo;
	}

	public Map<String, Object> getPayInfo() {
		return payInfo;
	}

	public Map<String, Object> getCardInfo() {
		return cardInfo;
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

	/**
	 * 关闭存储栈内所有Activity实例
	 */
	public void finishActivities() {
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
		cardNo = null;
		customerName = null;
		queryParams = null;
		optionList = null;
		cardInfo = null;
		formData = null;
		orderInfo = null;
		accountInfo = null;

		insuranceInfo = null;
		itemList = null;
		responseData = null;
		payInfo = null;
		policyList = null;
		billInfo = null;
		postAddInfo = null;

		logBuffer = null;
		messageBuffer = null;
		remark = null;
		loggedIn = false;
		idNo = null;
		referenceNo = "";
		serialNo = "";
		tempValue = "";
		processing = false;
	}
}
