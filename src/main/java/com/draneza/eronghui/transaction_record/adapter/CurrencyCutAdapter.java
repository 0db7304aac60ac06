/*
 * Shows one row per record map, with a currency group and four numbers formatted as amounts.
 * getView inflates currency_cut_list_item only when no recycled view is passed. It stores the five
 * TextViews in a CurrencyCutHolder set as the view's tag, and on later calls reads them back from
 * that tag before filling them from the map at the given position. setRecords replaces the list
 * and calls notifyDataSetChanged, so the list view asks again for the count and the rows.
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

public class CurrencyCutAdapter extends BaseAdapter {
	/**
	 * Read by every adapter method; getCount calls size on it, so it must not be null.
	 */
	private List<Map<String, Object>> records;
	private Context context;
	
	public CurrencyCutAdapter(List<Map<String, Object>> records, Context context) {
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
		CurrencyCutHolder holder;
		if (convertView == null) {
			holder = new CurrencyCutHolder(this);
			convertView = View.inflate(context, R.layout.currency_cut_list_item
					, null);
			holder.currency = (TextView)convertView.findViewById(R.id.whb_cpquota);
			holder.cutAmount = (TextView)convertView.findViewById(R.id.whb_cut_amount);
			holder.originalRate = (TextView)convertView.findViewById(R.id.whb_original_rate);
			holder.cutRate = (TextView)convertView.findViewById(R.id.whb_cut_rate);
			holder.cutProfit = (TextView)convertView.findViewById(R.id.whb_cut_profit);
			convertView.setTag(holder);
		}else {
			holder = (CurrencyCutHolder)convertView.getTag();
		}
		// Each value is cast to String, so a non-String value under these keys throws
		// ClassCastException.
		Map<String, Object> item = records.get(position);
		holder.currency.setText((String)item.get("ccygrp"));
		DecimalFormat df = new DecimalFormat("#,###,###,##0.00");
		// The second argument is 11 for the amount and profit fields and 5 for both rates; all
		// four patterns group thousands and keep two fraction digits.
		String cutamt = AmountFormatter.formatWithDecimalPoint((String)item.get("cutamt"), 11, df);
		holder.cutAmount.setText(cutamt);
		DecimalFormat df1 = new DecimalFormat("#,###,###,##0.00");
		String orirat = AmountFormatter.formatWithDecimalPoint((String)item.get("orirat"), 5, df1);
		holder.originalRate.setText(orirat);
		DecimalFormat df2 = new DecimalFormat("#,###,###,##0.00");
		String cutrat = AmountFormatter.formatWithDecimalPoint((String)item.get("cutrat"), 5, df2);
		holder.cutRate.setText(cutrat);
		DecimalFormat df3 = new DecimalFormat("#,###,###,##0.00");
		String cutpro = AmountFormatter.formatWithDecimalPoint((String)item.get("cutpro"), 11, df3);
		holder.cutProfit.setText(cutpro);
		return convertView;
	}

}
