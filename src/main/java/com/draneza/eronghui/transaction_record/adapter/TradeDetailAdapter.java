/*
 * Shows one row per trade-detail map whose values are already strings. getView inflates
 * trade_detail_list_item for a null convertView and caches its ten TextViews in a
 * TradeDetailHolder tag. It copies map values straight into them, with no formatting or code
 * lookups. setRecords swaps the list and triggers a redraw.
 */
package com.draneza.eronghui.transaction_record.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.draneza.eronghui.R;

import java.util.List;
import java.util.Map;

public class TradeDetailAdapter extends BaseAdapter {

	/**
	 * Values are typed String, so no casts are needed, unlike the Object-valued maps of the other
	 * adapters.
	 */
	private List<Map<String, String>> records;

	private Context context;

	public TradeDetailAdapter(List<Map<String, String>> records, Context context) {
		super();
		this.records = records;
		this.context = context;
	}

	public void setRecords(List<Map<String, String>> records) {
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
		TradeDetailHolder holder;
		if (convertView == null) {
			holder = new TradeDetailHolder(this);
			convertView = View.inflate(context, R.layout.trade_detail_list_item,
					null);
			holder.currencyPair = (TextView) convertView.findViewById(R.id.whb_order_id_tv);
			holder.tradeType = (TextView) convertView.findViewById(R.id.trade_type_tv);
			holder.tradeDirection = (TextView) convertView.findViewById(R.id.trade_direction_tv);
			holder.secondType = (TextView) convertView.findViewById(R.id.trade_second_type_tv);
			holder.amount = (TextView) convertView.findViewById(R.id.trade_amount_tv);
			holder.customerRate = (TextView) convertView.findViewById(R.id.trade_customer_rate_tv);
			holder.tradeStatus = (TextView) convertView.findViewById(R.id.trade_status_tv);
			holder.dealType = (TextView) convertView.findViewById(R.id.trade_deal_type_tv);
			holder.orderTime = (TextView) convertView.findViewById(R.id.trade_order_time_tv);
			holder.expireTime = (TextView) convertView.findViewById(R.id.trade_expire_time_tv);
			
			convertView.setTag(holder);
		} else {
			holder = (TradeDetailHolder) convertView.getTag();
		}
		// The first four fields take the raw value; TextView shows an empty string when the value
		// is null.
		holder.currencyPair.setText(records.get(position).get("jyhbd"));
		holder.tradeType.setText(records.get(position).get("jylx"));
		holder.tradeDirection.setText(records.get(position).get("jyfx"));
		holder.secondType.setText(records.get(position).get("jcbs"));
		// The remaining six are concatenated after a Chinese label (amount, customer rate, status,
		// deal type, order time, expiry time), so a missing key prints the text "null" after the
		// label.
		holder.amount.setText("交易金额:"+records.get(position).get("jyje"));
		holder.customerRate.setText("客户汇率:"+records.get(position).get("khhl"));
		holder.tradeStatus.setText("交易状态 :"+records.get(position).get("jyzt"));
		holder.dealType.setText("成交类型:"+records.get(position).get("cjlx"));
		holder.orderTime.setText("挂单时间:"+records.get(position).get("gdsj"));
		holder.expireTime.setText("失效时间:"+records.get(position).get("sxsj"));
		return convertView;
	}

}
