/*
 * Serializable record for one saved product entry: a numeric id, the product's name, id and type,
 * and an optional bank id and city name. CollectionDao fills it through the setters and stores and
 * reads it through the local database.
 */
package com.draneza.eronghui.collect_products.bean;

import java.io.Serializable;

public class CollectionBean implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Set by CollectionDao to the number of rows stored at insert time.
	 */
	private long id;
	private String productName;
	private String productid;
	private String PMBankId;
	private String PMcityName;
	private String productType;

	public long getId() {
		return id;
	}

	public String getPMBankId() {
		return PMBankId;
	}

	public String getPMcityName() {
		return PMcityName;
	}

	public String getProductName() {
		return productName;
	}

	public String getProductType() {
		return productType;
	}

	public String getProductid() {
		return productid;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setPMBankId(String pMBankId) {
		PMBankId = pMBankId;
	}

	public void setPMcityName(String pMcityName) {
		PMcityName = pMcityName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public void setProductType(String productType) {
		this.productType = productType;
	}

	public void setProductid(String productid) {
		this.productid = productid;
	}

}
