/*
 * Holds one saved favourite from the secondary market: product name and id, order id, and the sale
 * share, sale price and annual interest, all kept as strings. MarketUtils stores, lists and
 * deletes these through xUtils DbUtils. Serializable lets a bean be written into a Bundle or
 * Intent extra.
 */
package com.draneza.eronghui.secondmarket.bean;

import java.io.Serializable;

public class MarketCollectionBean implements Serializable{

	private static final long serialVersionUID = 1L;
	/**
	 * xUtils DbUtils takes a field named id as the table's primary key, and delete(bean) finds the
	 * row by it.
	 */
	public long id;//收藏id
	public String proName;
	public String proId;
	public String saleShare;
	public String salePrice;
	public String yearInterest;
	public String orderId;
	public long getId() {
		return id;
	}
	public String getOrderId() {
		return orderId;
	}
	public String getProId() {
		return proId;
	}
	public String getProName() {
		return proName;
	}
	public String getSalePrice() {
		return salePrice;
	}
	public String getSaleShare() {
		return saleShare;
	}
	public String getYearInterest() {
		return yearInterest;
	}
	public void setId(long id) {
		this.id = id;
	}
	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}
	public void setProId(String proId) {
		this.proId = proId;
	}
	public void setProName(String proName) {
		this.proName = proName;
	}
	public void setSalePrice(String salePrice) {
		this.salePrice = salePrice;
	}
	public void setSaleShare(String saleShare) {
		this.saleShare = saleShare;
	}
	public void setYearInterest(String yearInterest) {
		this.yearInterest = yearInterest;
	}
}
