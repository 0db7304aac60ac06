/*
 * Caches the six text views of one rate row, filled by RateListAdapter.
 */
package com.draneza.eronghui.products.adapter;

import android.widget.TextView;

class RateHolder {
	TextView groupName; // 币种
	TextView buyRate; // 现汇买入价
	TextView sellRate; // 现汇卖出价
	TextView buyDecimal; // 现汇买入价小数
	TextView sellDecimal; // 现汇卖出价小数
	TextView diffPercent; // 幅度
}
