/*
 * Caches one balance row's two text views, plus the adapter that created it.
 */
package com.draneza.eronghui.personal.adapter;

import android.widget.TextView;

/**
 * 账户余额适配器控件占位类
 * 
 */
class AccountBalanceHolder {
	/** 占位类对应的适配器 */
	final AccountBalanceAdapter owner;

	AccountBalanceHolder(AccountBalanceAdapter owner) {
		this.owner = owner;
	}

	/** 币种名称 */
	TextView title;
	/** 账户余额 */
	TextView amount;
}
