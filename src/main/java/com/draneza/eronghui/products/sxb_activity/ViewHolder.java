package com.draneza.eronghui.products.sxb_activity;

import android.widget.TextView;

/**
 * 未平仓持仓列表（PositionAdapter）一行的视图
 */
class ViewHolder {
	TextView ccygrpText;
	TextView orderTypeText;
	TextView bsFlagText;
	TextView amountText;
	TextView plTypeText;
	TextView realRateText;
	TextView balanceText;
	TextView seqNoText;
	TextView realTimeText;
	TextView marketRateText;

	final PositionAdapter adapter;

	ViewHolder(PositionAdapter adapter) {
		this.adapter = adapter;
	}
}
