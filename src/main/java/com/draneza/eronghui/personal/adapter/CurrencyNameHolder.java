/*
 * Caches the two text views of one currency-name row, plus its adapter.
 */
package com.draneza.eronghui.personal.adapter;

import android.widget.TextView;

/**
 * 余额显示控件占位类
 * 
 */
class CurrencyNameHolder {
	/** 占位类对应的适配器 */
	final CurrencyNameAdapter owner;

	CurrencyNameHolder(CurrencyNameAdapter owner) {
		this.owner = owner;
	}

	/** 币种名称 */
	TextView title;
	/** 账户余额 */
	TextView amount;
}
