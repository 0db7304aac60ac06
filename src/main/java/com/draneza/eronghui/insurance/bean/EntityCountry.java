/*
 * Serializable bean with four string fields describing one country, each with a plain getter and
 * setter and no validation. CountryRsp carries a list of these.
 */
package com.draneza.eronghui.insurance.bean;

import java.io.Serializable;

public class EntityCountry implements Serializable{
	
	/**
	 * Java serialization compares this value on read, so changing it makes previously serialized
	 * instances fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;
	private String countryCode;
	private String countryName;
	private String countryPinyin;
	private String countryPy;
	public String getCountryCode() {
		return countryCode;
	}
	public String getCountryName() {
		return countryName;
	}
	public String getCountryPinyin() {
		return countryPinyin;
	}
	public String getCountryPy() {
		return countryPy;
	}
	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}
	public void setCountryName(String countryName) {
		this.countryName = countryName;
	}
	public void setCountryPinyin(String countryPinyin) {
		this.countryPinyin = countryPinyin;
	}
	public void setCountryPy(String countryPy) {
		this.countryPy = countryPy;
	}
	
}
