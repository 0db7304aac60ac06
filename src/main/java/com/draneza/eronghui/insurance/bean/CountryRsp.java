/*
 * Serializable wrapper around a list of EntityCountry records; the list is stored and returned as
 * given and stays null until set.
 */
package com.draneza.eronghui.insurance.bean;

import java.io.Serializable;
import java.util.List;

public class CountryRsp implements Serializable {


	private static final long serialVersionUID = 1L;
	
	private List<EntityCountry> list;
	
	public List<EntityCountry> getList() {
		return list;
	}
	public void setList(List<EntityCountry> list) {
		this.list = list;
	}
	

}
