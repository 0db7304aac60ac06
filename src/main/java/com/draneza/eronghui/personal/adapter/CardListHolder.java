/*
 * Caches the type, number and extra text views of one card row, plus its adapter.
 */
package com.draneza.eronghui.personal.adapter;

import android.widget.TextView;

/**
 * 卡号显示控件占位类
 * 
 */
class CardListHolder {
	/** 占位类对应的适配器 */
	final CardListAdapter owner;

	CardListHolder(CardListAdapter owner) {
		this.owner = owner;
	}

	/** 信用卡 ／借记卡 */
	TextView typeText;
	/** 卡号 */
	TextView numberText;
	/** 预留字段 */
	TextView extraText;
}
