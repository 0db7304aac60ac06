/*
 * Adapter that renders order maps as rows showing a masked order number, the goods name, a masked
 * goods id, unit price times quantity, a status tag and the paid amount. Rows are inflated once
 * and rebound through an OrderViewHolder in the view tag, and setOrderList swaps the list and
 * redraws.
 */
package com.draneza.eronghui.physicalmetal.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.draneza.commons.util.AmountFormatter;
import com.draneza.commons.util.TextFormatter;
import com.draneza.eronghui.R;

import java.text.DecimalFormat;
import java.util.List;
import java.util.Map;

public class OrderAdapter extends BaseAdapter {

	private List<Map<String, String>> orderList;
	private Context context;

	public OrderAdapter(List<Map<String, String>> orderList, Context context) {
		this.orderList = orderList;
		this.context = context;
	}

	public void setOrderList(List<Map<String, String>> orderList) {
		this.orderList = orderList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return orderList.size();
	}

	@Override
	public Object getItem(int position) {
		return orderList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		OrderViewHolder holder = null;
		if (convertView == null) {
			holder = new OrderViewHolder(this);
			convertView = View.inflate(context,
					R.layout.physicalmetal_order_item_layout, null);
			holder.orderNoText = (TextView) convertView
					.findViewById(R.id.physicalmetal_collectionlist_orderno);
			holder.goodsNameText = (TextView) convertView
					.findViewById(R.id.physicalmetal_collectionlist_goodsname);
			holder.goodsIdText = (TextView) convertView
					.findViewById(R.id.physicalmetal_collectionlist_goodsid);
			holder.amountText = (TextView) convertView
					.findViewById(R.id.physicalmetal_collectionlist_price);
			holder.statusText = (TextView) convertView
					.findViewById(R.id.physicalmetal_collectionlist_status);
			holder.paidText = (TextView) convertView
					.findViewById(R.id.physicalmetal_collectionlist_paid);
			convertView.setTag(holder);
		} else {
			holder = (OrderViewHolder) convertView.getTag();
		}
		Map<String, String> order = orderList.get(position);
		// 订单号
		String orderNo = order.get("xpadgOrder");
		// Order numbers longer than 12 characters go through TextFormatter.maskIdCard, while one
		// of 12 characters or fewer is shown as is. A missing xpadgOrder key makes length() throw
		// NullPointerException.
		if (orderNo.length() > 12) {
			holder.orderNoText.setText("订单号："
					+ TextFormatter.maskIdCard(order.get("xpadgOrder")));
		} else {
			holder.orderNoText.setText("订单号："
					+ order.get("xpadgOrder"));
		}
		holder.goodsNameText.setText(order.get("goodsName"));
		// 商品编号
		String goodsId = order.get("goodsId");
		// Goods ids follow the same 12-character rule but use maskAccountTail instead.
		if (goodsId.length() > 12) {
			holder.goodsIdText.setText("商品编号："
					+ TextFormatter.maskAccountTail(order.get("goodsId")));
		} else {
			holder.goodsIdText.setText("商品编号："
					+ order.get("goodsId"));
		}
		// Builds "price X quantity": saleValue uses the grouped two-decimal pattern and purNum a
		// pattern with no decimal point, giving for example ￥1,234.50 X 3.
		holder.amountText
				.setText("￥"
						+ AmountFormatter.formatWithDecimalPoint(order.get("saleValue"), 16,
								new DecimalFormat("#,###,###,##0.00"))
						+ " X "
						+ AmountFormatter.formatWithDecimalPoint(order.get("purNum"), 16,
								new DecimalFormat("#########")));
		// Only orderType 5 looks at status: status 1 gets the awaiting-pickup tag, status 0 the
		// awaiting-stock tag, and any other status the completed tag. Every other orderType shows
		// the returned label on the completed background.
		if ("5".equals(order.get("orderType"))) {
			if ("1".equals(order.get("status"))) {
				holder.statusText
						.setBackgroundResource(R.drawable.physicalmetal_orders_no_pickup_tag);
				holder.statusText.setText("待取货");
			} else if ("0".equals(order.get("status"))) {
				holder.statusText
						.setBackgroundResource(R.drawable.physicalmetal_orders_select_bar_no_pickup_tag);
				holder.statusText
						.setText("待备货");
			} else {
				holder.statusText
						.setBackgroundResource(R.drawable.physicalmetal_orders_select_bar_finish_pickup_tag);
				holder.statusText.setText("已完成");
			}
		} else {
			holder.statusText
					.setBackgroundResource(R.drawable.physicalmetal_orders_select_bar_finish_pickup_tag);
			holder.statusText.setText("已退货");
		}
		// saleAmt passes 18 where the price fields pass 16, with the same two-decimal pattern.
		holder.paidText
				.setText("实付：￥"
						+ AmountFormatter.formatWithDecimalPoint(order.get("saleAmt"), 18,
								new DecimalFormat("#,###,###,##0.00")));
		return convertView;
	}
}
