/*
 * Serializable holder for invoice details: title, mailing address, postcode, recipient, phone and
 * remark. It has plain getters and setters with no checks, so every field stays null until it is
 * set.
 */
package com.draneza.eronghui.insurance.bean;

import java.io.Serializable;

/**
 * 发票信息：发票抬头、邮寄地址、邮编、收件人、联系电话、备注
 * 
 */
public class BillInfoBean implements Serializable {

	/**
	 * A fixed serialVersionUID keeps older serialized instances readable while the fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;
	private String company;
	private String postAdd;
	private String postCode;
	private String receiverName;
	private String phone;
	private String remark;
	public String getCompany() {
		return company;
	}
	public String getPhone() {
		return phone;
	}
	public String getPostAdd() {
		return postAdd;
	}
	public String getPostCode() {
		return postCode;
	}
	public String getReceiverName() {
		return receiverName;
	}
	public String getRemark() {
		return remark;
	}
	public void setCompany(String company) {
		this.company = company;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public void setPostAdd(String postAdd) {
		this.postAdd = postAdd;
	}
	public void setPostCode(String postCode) {
		this.postCode = postCode;
	}
	public void setReceiverName(String receiverName) {
		this.receiverName = receiverName;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}

}
