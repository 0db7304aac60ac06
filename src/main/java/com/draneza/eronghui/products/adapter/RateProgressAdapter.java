/*
 * Draws a list of rate tiers as progress bars against one fixed amount. Each tier map supplies a
 * day range and a rate; the bar is scaled in hundredths, and the rate label is shifted along the
 * bar. The amount and the longest day count are fixed at construction, and setRates replaces only
 * the tier list.
 */
package com.draneza.eronghui.products.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.draneza.commons.constants.AppConstants;
import com.draneza.commons.util.AmountFormatter;
import com.selmedor.androidcharts.util.DensityUtil;
import com.draneza.eronghui.R;

import java.text.DecimalFormat;
import java.util.List;
import java.util.Map;

public class RateProgressAdapter extends BaseAdapter {
	
	private List<Map<String, Object>> rates;
	private Context context;
	private String amount;
	private String longestDays;
	
	public RateProgressAdapter(List<Map<String, Object>> rates, Context context, String amount, String longestDays) {
		super();
		this.rates = rates;
		this.context = context;
		this.amount = amount;
		this.longestDays = longestDays;
	}
	public void setRates(List<Map<String, Object>> rates) {
		this.rates = rates;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return rates.size();
	}

	@Override
	public Object getItem(int position) {
		return rates.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}  
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RateProgressHolder holder;
		if (convertView == null) {
			holder = new RateProgressHolder(this);
			convertView = View.inflate(context, R.layout.item_rate_progress, null);
			holder.title = (TextView) convertView.findViewById(R.id.item_rate_progress_title);
			holder.value = (TextView) convertView.findViewById(R.id.item_rate_progress_value);
			holder.bar = (ProgressBar) convertView.findViewById(R.id.item_rate_progress_progressbar);
			convertView.setTag(holder);
		} else {
			holder = (RateProgressHolder) convertView.getTag();
		}
		Map rate = rates.get(position);
		// Both values pass through AmountFormatter with two decimals before parsing;
		// Float.parseFloat throws if either result is not a number.
		String amountString = AmountFormatter.formatWithDecimalPoint(amount, 14, new DecimalFormat("###0.00"));
		String rateString = AmountFormatter.formatWithDecimalPoint((String) rate.get("rates"), 14, new DecimalFormat("###0.00"));
		// Max and progress are both in hundredths: an amount of 4.00 gives max 400, and a rate of
		// 2.00 gives progress 200, a half-full bar.
		holder.bar.setMax((int) (Float.parseFloat(amountString) * 100));
		// A maxdays equal to the string "-1" marks an open-ended tier, whose upper bound becomes
		// longestDays; mindays 365 with longestDays 730 shows "365 - 730天".
		if("-1".equals(rate.get("maxdays"))){
			holder.title.setText(rate.get("mindays") + " - " + longestDays + "天");
		}else{
			holder.title.setText(rate.get("mindays") + " - " + rate.get("maxdays") + "天");
		}
		holder.value.setText(rateString + "%");
		// Offsets the value label by the rate's share of the amount times
		// AppConstants.RATE_BAR_WIDTH, less 60dp. Rate 2.00 over amount 4.00 gives half of
		// AppConstants.RATE_BAR_WIDTH minus 60dp. A zero amount yields Infinity or NaN, not an
		// exception.
		float x = (Float.parseFloat(rateString) / Float.parseFloat(amountString)) * AppConstants.RATE_BAR_WIDTH - DensityUtil.dip2px(context,	60);
		holder.value.setTranslationX(x);
		// A rate above the amount would exceed max; ProgressBar clamps progress to max.
		holder.bar.setProgress((int) (Float.parseFloat(rateString) * 100));
		return convertView;
	}
	
}
