/*
 * Caches the views of one collection row. GoodsAdapter also reads goodsIdText from it to tell
 * which cached bitmap a recycled row last showed.
 */
package com.draneza.eronghui.physicalmetal.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class GoodsViewHolder {
	final GoodsAdapter adapter;

	GoodsViewHolder(GoodsAdapter adapter) {
		this.adapter = adapter;
	}

	CheckBox checkBox; // 列表项CheckBox项(收藏快)可删除的情况
	LinearLayout checkLayout; // 收藏夹可删除的情况下的整体布局
	TextView goodsNameText; // 商品名称
	TextView goodsIdText; // 商品编号
	ImageView goodsImage; // 图片
}
