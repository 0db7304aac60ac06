/*
 * Adapter that shows goods maps as rows with name, goods id and reference price. Inflated rows are
 * reused through a GoodsInfoViewHolder held in the view tag, and setGoodsList swaps the list and
 * redraws.
 */
package com.draneza.eronghui.physicalmetal.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.draneza.commons.util.AmountFormatter;
import com.draneza.eronghui.R;

import java.text.DecimalFormat;
import java.util.List;
import java.util.Map;

public class GoodsInfoAdapter extends BaseAdapter {

	private List<Map<String, String>> goodsList;
	private Context context;

	public GoodsInfoAdapter(List<Map<String, String>> goodsList, Context context) {
		this.goodsList = goodsList;
		this.context = context;
	}

	public void setGoodsList(List<Map<String, String>> goodsList) {
		this.goodsList = goodsList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return goodsList.size();
	}

	@Override
	public Object getItem(int position) {
		return goodsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GoodsInfoViewHolder holder = null;
		if (convertView == null) {
			holder = new GoodsInfoViewHolder(this);
			convertView = View.inflate(context,
					R.layout.physicalmetal_goods_item_layout, null);
			holder.goodsNameText = (TextView) convertView
					.findViewById(R.id.physicalmetal_collectionlist_goodsname);
			holder.goodsIdText = (TextView) convertView
					.findViewById(R.id.physicalmetal_collectionlist_goodsid);
			holder.priceText = (TextView) convertView
					.findViewById(R.id.physicalmetal_collectionlist_price);
			convertView.setTag(holder);
		} else {
			holder = (GoodsInfoViewHolder) convertView.getTag();
		}
		// Each row reads the goodsName, goodsId and saleValue keys from its map.
		Map<String, String> goods = goodsList.get(position);
		holder.goodsNameText.setText(goods.get("goodsName"));
		holder.goodsIdText.setText("商品编号：" + goods.get("goodsId"));
		// The pattern given to AmountFormatter groups thousands with commas and forces two
		// decimals, so a formatted value of 1234.5 prints as 1,234.50 before the per-item suffix.
		holder.priceText
				.setText("参考价格：￥"
						+ AmountFormatter.formatWithDecimalPoint(goods.get("saleValue"), 16,
								new DecimalFormat("#,###,###,##0.00")) + "/件");
		return convertView;
	}
}
