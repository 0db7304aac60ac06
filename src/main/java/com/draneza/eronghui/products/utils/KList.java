/*
 * Gson-bound holder for a currency-pair code, its display name and its K-line entries.
 * KListDatasUtils parses JSON into it.
 */
package com.draneza.eronghui.products.utils;

import com.selmedor.androidcharts.entity.KListEntity;

import java.util.List;

/**
 * K报价需要的报价序列信息
 */
public class KList {
	  /**
	   * 组合符
	   */
	  private String ccygrp;
	  /**
	   * 组合名称
	   */
	  private String ccygrpNm;
	  /**
	   * k报价列表
	   */
	  private List<KListEntity> kList;
	  
	  public String getCcygrp() {
		return ccygrp;
	}
	  public String getCcygrpNm() {
			return ccygrpNm;
		}
	/**
	 * Gson fills fields directly, so the JSON keys must match the field names ccygrp, ccygrpNm and
	 * kList, whatever these accessor names are.
	 */
	public List<KListEntity> getkList() {
		return kList;
	}
	public void setCcygrp(String ccygrp) {
		this.ccygrp = ccygrp;
	}
	public void setCcygrpNm(String ccygrpNm) {
		this.ccygrpNm = ccygrpNm;
	}
	public void setkList(List<KListEntity> kList) {
		this.kList = kList;
	}
	
	 
}
