/*
 * Shows one row per order map, with a layout chosen by the mode passed to the constructor. getView
 * inflates whb_order_list_item for a null convertView and caches its TextViews, status icon and
 * layouts in an OrderHolder tag. It then splits the currency group into two names, maps the order
 * type, side and profit/loss codes to labels, formats the amount and rate, and calls bindStatus
 * for the status icon and text. Mode 1 and mode 2 each add their own fields and visibility
 * settings; for any other mode value neither block runs.
 */
package com.draneza.eronghui.transaction_record.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draneza.commons.util.AmountFormatter;
import com.draneza.eronghui.R;
import com.draneza.eronghui.products.utils.Dictionary;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.List;
import java.util.Map;

public class OrderAdapter extends BaseAdapter {

	private List<Map<String, Object>> records;

	private Context context;
	/**
	 * Fixed for the adapter's life; getView checks only 1 and 2, and any other value leaves the
	 * optional layouts at their inflated visibility.
	 */
	private int mode;
	public OrderAdapter(List<Map<String, Object>> records, Context context,int mode) {
		super();
		this.records = records;
		this.context = context;
		this.mode = mode;
	}

	/**
	 * Returns "" for null or empty input; otherwise prefixes "20" and slices two-character fields,
	 * taking the seconds from index 10 to the end, so "123456789012" gives "2012-34-56 78:90:12".
	 * Input shorter than 10 characters throws StringIndexOutOfBoundsException.
	 */
	private String formatTime(Map map, String time) throws ParseException {
		if (TextUtils.isEmpty(time))
			return "";
		return "20" + time.substring(0, 2) + "-" + time.substring(2, 4) + "-"
				+ time.substring(4, 6) + " " + time.substring(6, 8) + ":"
				+ time.substring(8, 10) + ":" + time.substring(10);
	}
	
	/**
	 * Sets the icon, text and text colour together for each status code. N (valid) and R or S
	 * (dealt) get the green icon and orange_bg text; U (not yet effective), C (cancelled), E
	 * (expired), O (selection failed) and X (failed) get the gray icon and whb_gray text. A null,
	 * empty or unlisted code changes nothing, so a recycled row keeps the previous row's status.
	 */
	private void bindStatus(OrderHolder holder,String status) {
		if (!TextUtils.isEmpty(status)) {
			if ("N".equals(status)) {
				holder.statusIcon.setBackgroundResource(R.drawable.status_green_icon);
				holder.statusText.setText("有效");
				holder.statusText.setTextColor(context.getResources().getColor(R.color.orange_bg));
			} else if ("U".equals(status)) {
				holder.statusIcon.setBackgroundResource(R.drawable.status_gray_icon);
				holder.statusText.setText("未生效");
				holder.statusText.setTextColor(context.getResources().getColor(R.color.whb_gray));
			} else if ("R".equals(status) || "S".equals(status)) {
				holder.statusIcon.setBackgroundResource(R.drawable.status_green_icon);
				holder.statusText.setText("成交");
				holder.statusText.setTextColor(context.getResources().getColor(R.color.orange_bg));
			} else if ("C".equals(status)) {
				holder.statusIcon.setBackgroundResource(R.drawable.status_gray_icon);
				holder.statusText.setTextColor(context.getResources().getColor(R.color.whb_gray));
				holder.statusText.setText("撤销");
			} else if ("E".equals(status)) {
				holder.statusIcon.setBackgroundResource(R.drawable.status_gray_icon);
				holder.statusText.setTextColor(context.getResources().getColor(R.color.whb_gray));
				holder.statusText.setText("过期");
			} else if ("O".equals(status)) {
				holder.statusIcon.setBackgroundResource(R.drawable.status_gray_icon);
				holder.statusText.setTextColor(context.getResources().getColor(R.color.whb_gray));
				holder.statusText.setText("选择失败");
			} else if ("X".equals(status)) {
				holder.statusIcon.setBackgroundResource(R.drawable.status_gray_icon);
				holder.statusText.setTextColor(context.getResources().getColor(R.color.whb_gray));
				holder.statusText.setText("失败");
			}

		}
	}

	public void setRecords(List<Map<String, Object>> records) {
		this.records = records;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() { 
		return records.size();
	}

	@Override
	public Object getItem(int position) {
		return records.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
 
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		OrderHolder holder;
		if (convertView == null) {
			holder = new OrderHolder(this);
			convertView = View.inflate(context, R.layout.whb_order_list_item,
					null);
			holder.currencyPair = (TextView) convertView.findViewById(R.id.whb_cpquota);
			holder.orderType = (TextView) convertView.findViewById(R.id.whb_ordertype);
			holder.buySellFlag = (TextView) convertView.findViewById(R.id.whb_bssflag);
			holder.amount = (TextView) convertView.findViewById(R.id.whb_orderbuss);
			holder.rate = (TextView) convertView.findViewById(R.id.whb_order_rate);
			holder.dealRate = (TextView) convertView.findViewById(R.id.whb_order_deal_rate);
			holder.profitLossType = (TextView) convertView.findViewById(R.id.whb_order_pltype);
			holder.statusLayout = (FrameLayout) convertView.findViewById(R.id.order_item_state_fl);
			holder.statusIcon = (ImageView) convertView.findViewById(R.id.order_item_state_icon);
			holder.statusText = (TextView) convertView.findViewById(R.id.order_item_state_tv);
			holder.balance = (TextView) convertView.findViewById(R.id.whb_order_bal);
			holder.timeLabel = (TextView) convertView.findViewById(R.id.whb_order_tips1);
			holder.time = (TextView) convertView.findViewById(R.id.whb_order_time);
			holder.marketRate = (TextView) convertView.findViewById(R.id.whb_order_market_rate);
			holder.balanceLayout = (LinearLayout) convertView.findViewById(R.id.order_item_bal_ll);
			holder.orderTimeLayout = (LinearLayout) convertView.findViewById(R.id.order_item_order_time_ll);
			holder.successLayout = (LinearLayout) convertView.findViewById(R.id.order_item_success_ll);
			holder.marketRateLayout = (LinearLayout) convertView.findViewById(R.id.order_item_market_rate_ll);
			holder.dealRateLayout = (LinearLayout) convertView.findViewById(R.id.order_item_deal_rat_ll);
			convertView.setTag(holder);
		} else {
			holder = (OrderHolder) convertView.getTag();
		}
		Map<String, Object> order = records.get(position);

		// ccygrp must be non-null and at least three characters long. The first three characters
		// and the remainder are looked up separately, so "AAABBB" splits into "AAA" and "BBB"
		// before Dictionary turns each into a name.
		String ccy1Str = (String) order.get("ccygrp");
		String ccy1 = Dictionary.toSXB_CurrencyName(ccy1Str.substring(0, 3));
		String ccy2 = Dictionary.toSXB_CurrencyName(ccy1Str.substring(3));
		holder.currencyPair.setText(ccy1 +"/"+ ccy2);
		// LI is limit immediate, MI market immediate, PO take-profit, SO stop-loss, OO one-of-two,
		// IO conditional and FO trailing stop; any other value, null included, falls through to
		// the chained-order label.
		if ("LI".equals((String) (order.get("ordertype")))) {
			holder.orderType.setText("限价即时");
		}else if ("MI".equals((String) (order.get("ordertype")))){
			holder.orderType.setText("市价即时");
		}else if ("PO".equals((String) (order.get("ordertype")))) {
			holder.orderType.setText("获利挂单");
		}else if ("SO".equals((String) (order.get("ordertype")))){
			holder.orderType.setText("止损挂单");
		}else if ("OO".equals((String) (order.get("ordertype")))){
			holder.orderType.setText("二选一挂单");
		}else if ("IO".equals((String) (order.get("ordertype")))){
			holder.orderType.setText("条件挂单");
		}else if ("FO".equals((String) (order.get("ordertype")))){
			holder.orderType.setText("追击止损挂单");
		}else {
			holder.orderType.setText("连环挂单");
		}
		
		// Only "B" shows buy; all other values show sell.
		if ("B".equals((String) (order.get("bsflag")))) {
			holder.buySellFlag.setText("买入");
		}else {
			holder.buySellFlag.setText("卖出");
		}
		
		DecimalFormat df = new DecimalFormat("#,###,###,##0.00");
		String amountText = AmountFormatter.formatWithDecimalPoint((String) (order.get("amt")), 11, df);
		holder.amount.setText(amountText);

		// Rates keep four fraction digits without grouping, while amounts and balances use grouped
		// two-digit patterns.
		DecimalFormat df1 = new DecimalFormat("####0.0000");
		String rateText = AmountFormatter.formatWithDecimalPoint((String) (order.get("rate")), 5, df1);
		holder.rate.setText(rateText);
		// Only "P" shows profit; every other value shows stop loss.
		if ("P".equals((String) (order.get("pltype")))) {
			holder.profitLossType.setText("获利");
		}else {
			holder.profitLossType.setText("止损");
		}
		String status = (String) (order.get("status"));
		bindStatus(holder, status);

		// Mode 1 shows the balance, order-time and success rows and fills the deal rate, the
		// balance and a time that depends on the status.
		if (1 == mode) {
			holder.balanceLayout.setVisibility(View.VISIBLE);
			holder.orderTimeLayout.setVisibility(View.VISIBLE);
			// successLayout is made visible before the status check, so a recycled row that was
			// hidden for an expired order shows it again for a later order that has not expired.
			holder.successLayout.setVisibility(View.VISIBLE);
			DecimalFormat df2 = new DecimalFormat("####0.0000");
			String dealRateText = AmountFormatter.formatWithDecimalPoint((String) (order.get("realrate")), 5, df2);
			holder.dealRate.setText(dealRateText);
			DecimalFormat df3 = new DecimalFormat("#,###,###,##0.00");
			String balanceText = AmountFormatter.formatWithDecimalPoint((String) (order.get("bal")), 11, df3);
			holder.balance.setText(balanceText);
			try {
				// Cancelled orders label realtime as the cancel time, expired ones hide the
				// success row and set no time, and every other status labels it as the deal time.
				if ("C".equals((String) (order.get("status")))) {
					holder.timeLabel.setText("撤单时间：");
					holder.time.setText(formatTime(order,
							(String) (order.get("realtime"))));
				}else if ("E".equals((String) (order.get("status")))){
					holder.successLayout.setVisibility(View.GONE);
				}else {
					holder.timeLabel.setText("成交时间：");
					holder.time.setText(formatTime(order,
							(String) (order.get("realtime"))));

				}

			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		// Mode 2 hides the market-rate row and the status frame, so the bindStatus output is set
		// but not visible, and it shows the balance, deal-rate, order-time and success rows.
		if (2 == mode) {

			holder.marketRateLayout.setVisibility(View.GONE);
			holder.statusLayout.setVisibility(View.GONE);
			holder.balanceLayout.setVisibility(View.VISIBLE);
			holder.dealRateLayout.setVisibility(View.VISIBLE);
			holder.orderTimeLayout.setVisibility(View.VISIBLE);
			holder.successLayout.setVisibility(View.VISIBLE);

			String realrate = (String) (order.get("realrate"));
			DecimalFormat df3 = new DecimalFormat("#####0.0000");
			String rat = AmountFormatter.formatWithDecimalPoint(realrate, 5, df3);
			holder.dealRate.setText(rat);

			// The market rate keeps four fraction digits with thousands grouping, unlike the
			// ungrouped deal-rate pattern just above.
			DecimalFormat df2 = new DecimalFormat("#,###,###,##0.0000");
			String mrkrat = AmountFormatter.formatWithDecimalPoint((String) (order.get("mrkrat")), 5, df2);
			holder.marketRate.setText(mrkrat);
			DecimalFormat df4 = new DecimalFormat("#,###,###,##0.00");
			String bal = AmountFormatter.formatWithDecimalPoint((String) (order.get("bal")), 11, df4);
			holder.balance.setText(bal);
			// No timeLabel text is set in this mode, so the label is whatever the layout provides.
			try {
				holder.time.setText(formatTime(order,
						(String) (order.get("realtime"))));
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}

		return convertView;
	}

}
