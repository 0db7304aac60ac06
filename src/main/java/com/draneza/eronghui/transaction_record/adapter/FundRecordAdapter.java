/*
 * Shows one row per fund transfer record map: sequence number, currency, cash or spot type,
 * transfer type, direction, amount, balance and time. getView inflates fund_record_list_item for a
 * null convertView and caches its eight TextViews in a FundRecordHolder tag. It then maps each
 * code to a Chinese label and formats the amounts and the time, all inside one try block.
 * formatTime is public and turns a compact time string into a dashed date and a colon-separated
 * time.
 */
package com.draneza.eronghui.transaction_record.adapter;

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

public class FundRecordAdapter extends BaseAdapter {
	private List<Map<String, Object>> records;
	private Context context;
	
	public FundRecordAdapter(List<Map<String, Object>> records,Context context) {
		super();
		this.records = records;
		this.context = context;
	}
	
	/**
	 * Takes fixed two-character slices of the first 12 characters and prefixes the year with "20",
	 * so "123456789012" becomes "2012-34-56 78:90:12". Shorter input throws
	 * StringIndexOutOfBoundsException, null throws NullPointerException, and characters past the
	 * twelfth are dropped.
	 */
	public String formatTime(String timeStr) {
		return "20"+timeStr.substring(0, 2)+"-"+timeStr.substring(2, 4)+"-"+timeStr.substring(4, 6)+" "+
		timeStr.substring(6, 8)+":"+timeStr.substring(8, 10)+":"+timeStr.substring(10, 12);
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
		 FundRecordHolder holder;
		 if (convertView == null) {
			holder = new FundRecordHolder(this);
			convertView = View.inflate(context, R.layout.fund_record_list_item, null);
			holder.seqNo = (TextView)convertView.findViewById(R.id.fund_record_id_tv);
			holder.currencyName = (TextView)convertView.findViewById(R.id.fund_record_currency_tv);
			holder.exchangeType = (TextView)convertView.findViewById(R.id.fund_record_exchange_tv);
			holder.tranType = (TextView)convertView.findViewById(R.id.fund_record_type_tv);
			holder.inOutFlag = (TextView)convertView.findViewById(R.id.fund_record_in_out_tv);
			holder.amount = (TextView)convertView.findViewById(R.id.fund_record_amount_tv);
			holder.balance = (TextView)convertView.findViewById(R.id.fund_record_balance_tv);
			holder.tranDate = (TextView)convertView.findViewById(R.id.fund_record_time_tv);
			convertView.setTag(holder);
		}else {
			holder = (FundRecordHolder)convertView.getTag();
		}
		
		// The catch below is empty, so a failing step stops binding this row without notice, and
		// the fields after it keep whatever the view showed before.
		try {
			Map<String, Object> item = records.get(position);
			holder.seqNo.setText((String)(item.get("seqno")));
			// Only "001" shows RMB; every other value, null included, shows US dollar.
			if ("001".equals((String)(item.get("fundcuu")))) {
				holder.currencyName.setText("人民币");
			}else {
				holder.currencyName.setText("美元");
			}
			// Charcode "2" is spot exchange, "1" is cash, and anything else shows a dash.
			if ("2".equals((String)(item.get("charcode")))) {
				holder.exchangeType.setText("现汇");
			}else if ("1".equals((String)(item.get("charcode")))){
				holder.exchangeType.setText("现钞");
			}else {
				holder.exchangeType.setText("-");
			}
			// TF is a fund transfer, PL a profit-and-loss carry to margin, and any other value
			// gets the interest-carry label.
			if ("TF".equals((String)(item.get("trantype")))) {
				
				holder.tranType.setText("资金转账");
			}else if ("PL".equals((String)(item.get("trantype")))){
				holder.tranType.setText("损益结转保证金");
			}else {
				holder.tranType.setText("交易利息结转保证金");
			}
			// Only "I" means transfer in; all other values show transfer out.
			if ("I".equals((String)(item.get("tranflag")))) {
				holder.inOutFlag.setText("转入");
			}else {
				holder.inOutFlag.setText("转出");
			}
			DecimalFormat df = new DecimalFormat("#,###,##0.00");
			String amt = AmountFormatter.formatWithDecimalPoint((String)(item.get("amt")), 11, df);
			holder.amount.setText(amt);
			String fundbal = AmountFormatter.formatWithDecimalPoint((String)(item.get("fundbal")), 11, df);
			holder.balance.setText(fundbal);
			holder.tranDate.setText(formatTime((String)(item.get("trandate"))));
		} catch (Exception e) {
			
		}
		return convertView;
	}
}
