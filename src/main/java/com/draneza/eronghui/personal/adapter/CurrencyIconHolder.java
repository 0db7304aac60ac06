/*
 * Caches the name and balance text views of one icon row, plus its adapter.
 */
package com.draneza.eronghui.personal.adapter;

import android.widget.TextView;

/**
 * 余额图标控件占位类
 * 
 */
class CurrencyIconHolder {
	/** 占位类对应的适配器 */
	final CurrencyIconAdapter owner;

	CurrencyIconHolder(CurrencyIconAdapter owner) {
		this.owner = owner;
	}

	/** 币种名称 */
	TextView title;
	/** 账户余额 */
	TextView amount;
}
