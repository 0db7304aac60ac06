/*
 * Keeps the name, id and price views of one goods row so GoodsInfoAdapter can rebind a recycled
 * row directly.
 */
package com.draneza.eronghui.physicalmetal.adapter;

import android.widget.TextView;

class GoodsInfoViewHolder {
	final GoodsInfoAdapter adapter;

	GoodsInfoViewHolder(GoodsInfoAdapter adapter) {
		this.adapter = adapter;
	}

	TextView goodsNameText; // 商品名称
	TextView goodsIdText; // 商品编号
	TextView priceText; // 商品价格
}
