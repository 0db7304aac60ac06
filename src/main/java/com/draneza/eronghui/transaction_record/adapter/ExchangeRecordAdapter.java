/*
 * Shows one row per exchange record map, with a buy/sell currency pair, an amount, a time and a
 * status. getView inflates exchange_record_list_item only for a null convertView and keeps its
 * four TextViews in an ExchangeRecordHolder set as the tag. It then fills them: currency codes and
 * the status code go through Dictionary lookups, AmountFormatter trims the amount before it is
 * reformatted, and the time field is parsed and printed in a longer pattern. setRecords swaps the
 * list and triggers a redraw.
 */
package com.draneza.eronghui.transaction_record.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.draneza.commons.util.AmountFormatter;
import com.draneza.eronghui.R;
import com.draneza.eronghui.products.utils.Dictionary;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Map;

public class ExchangeRecordAdapter extends BaseAdapter {
	/**
	 * Both date formats are instance fields used only from getView; SimpleDateFormat is not
	 * thread-safe, so they depend on rows being bound on one thread.
	 */
	private SimpleDateFormat parseFormat = new SimpleDateFormat("yyyyMMddHHmmss");
	private SimpleDateFormat displayFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	private DecimalFormat amountFormat = new DecimalFormat("###,###0.00");
	
	private List<Map<String, Object>> records;
	private Context context;
	public ExchangeRecordAdapter(List<Map<String, Object>> records, Context context) {
		super();
		this.records = records;
		this.context = context;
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
		 ExchangeRecordHolder holder;
		 if (convertView == null) {
			holder = new ExchangeRecordHolder(this);
			convertView = View.inflate(context, R.layout.exchange_record_list_item,
					null);
			holder.status = (TextView)convertView.findViewById(R.id.exchange_record_type_tv);
			holder.ccyPair = (TextView)convertView.findViewById(R.id.exchange_record_currency_tv);
			holder.rate = (TextView)convertView.findViewById(R.id.exchange_record_rate_tv);
			holder.time = (TextView)convertView.findViewById(R.id.exchange_record_time_tv);
			
			convertView.setTag(holder);
		}else {
			holder = (ExchangeRecordHolder)convertView.getTag();
		}
		
		Map<String,Object> data =  records.get(position);
		String buyCcy = Dictionary.toWHB_CurrencyName((String)data.get("buycuu"));
		String sellCcy = Dictionary.toWHB_CurrencyName((String)data.get("sellcuu"));
		// A null or non-numeric amount throws in the BigDecimal constructor below. That call is outside the try
		// block.
		String tranAmt = AmountFormatter.stripTrailingZeros((String)data.get("sifbuyamt"),11,4);
		// The pair reads as buy the first currency, sell the second, using the names Dictionary
		// returns.
		holder.ccyPair.setText("买"+buyCcy+"/卖"+sellCcy);
		holder.rate.setText(amountFormat.format(new BigDecimal(tranAmt.trim())));
		
		try {
			// A missing or empty realdate shows an empty time instead of reaching parse.
			if (data.get("realdate") == null || "".equals(data.get("realdate"))) {
				holder.time.setText("");
			}else {
				// The stored value lacks the century, so "20" is prepended; a 12-digit
				// yyMMddHHmmss value then matches parseFormat and prints as yyyy-MM-dd HH:mm:ss.
				String time = "20" + data.get("realdate");
				holder.time.setText(displayFormat.format(parseFormat.parse(time)));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		String status = Dictionary.toGJSStatus((String)data.get("status"));
		holder.status.setText(status);
		return convertView;
	}
}
