/*
 * Serializable bean for a mailing address with six independent string fields: province, city,
 * area, detail line, post code and postAdd. Nothing here validates the parts or builds postAdd
 * from the others; each setter stores its value exactly as given.
 */
package com.draneza.eronghui.insurance.bean;

import java.io.Serializable;

/**
 * 寄送地址
 * 
 */
public class PostAddInfoBean implements Serializable{


	
	private static final long serialVersionUID = 1L;
	private String provinceAdd;
	/**
	 * Capitalised unlike the other fields; setAreaAdd can assign it without "this." because its
	 * parameter areaAdd differs in case, and Java names are case-sensitive.
	 */
	private String AreaAdd;
	private String cityAdd;
	private String detailPostAdd;
	private String postCode;
	private String postAdd;
	public String getAreaAdd() {
		return AreaAdd;
	}
	public String getCityAdd() {
		return cityAdd;
	}
	public String getDetailPostAdd() {
		return detailPostAdd;
	}
	public String getPostAdd() {
		return postAdd;
	}
	public String getPostCode() {
		return postCode;
	}
	public String getProvinceAdd() {
		return provinceAdd;
	}
	public void setAreaAdd(String areaAdd) {
		AreaAdd = areaAdd;
	}
	public void setCityAdd(String cityAdd) {
		this.cityAdd = cityAdd;
	}
	public void setDetailPostAdd(String detailPostAdd) {
		this.detailPostAdd = detailPostAdd;
	}
	public void setPostAdd(String postAdd) {
		this.postAdd = postAdd;
	}
	public void setPostCode(String postCode) {
		this.postCode = postCode;
	}
	public void setProvinceAdd(String provinceAdd) {
		this.provinceAdd = provinceAdd;
	}
	
	

}
