/*
 * Holds the six text views of one order row so OrderAdapter can rebind a recycled row without new
 * view lookups.
 */
package com.draneza.eronghui.physicalmetal.adapter;

import android.widget.TextView;

class OrderViewHolder {
	final OrderAdapter adapter;

	OrderViewHolder(OrderAdapter adapter) {
		this.adapter = adapter;
	}

	TextView orderNoText; // 订单号
	TextView goodsNameText; // 商品名称
	TextView goodsIdText; // 商品编号
	TextView statusText; // 订单状态
	TextView amountText; // 单价及数量
	TextView paidText; // 实付
}
