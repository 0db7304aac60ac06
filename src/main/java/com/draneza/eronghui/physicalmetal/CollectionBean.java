/*
 * Serializable value holder for one collected goods item, with public fields plus getters and
 * setters; GoodsAdapter reads its goods name and goods id to fill rows and to key its bitmap
 * cache.
 */
package com.draneza.eronghui.physicalmetal;

import java.io.Serializable;

public class CollectionBean implements Serializable {
	/**
	 * A fixed serialVersionUID keeps serialized instances readable as long as the field set stays
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;
	public long id; // id
	public String goodsName; // 商品名称
	public String goodsId; // 商品编号
	public String bankId; // 银行Id
	public String cityName; // 城市名称

	public String getBankId() {
		return bankId;
	}

	public String getCityName() {
		return cityName;
	}

	public String getGoodsId() {
		return goodsId;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public long getId() {
		return id;
	}

	public void setBankId(String bankId) {
		this.bankId = bankId;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public void setGoodsId(String goodsId) {
		this.goodsId = goodsId;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	public void setId(long id) {
		this.id = id;
	}

}
