/*
 * Shows a list of position records, each a map of string fields, as rows of a list view. getView
 * inflates a row only when no recycled view is passed in, caches its TextViews in a holder kept as
 * the view's tag, and then fills them from the map at that position. A row whose "ccygrp" equals
 * the pair given to the constructor gets the selected background. Raw codes are mapped to Chinese
 * labels, amounts and rates are formatted by AmountFormatter, and the compact timestamp is
 * expanded by formatTime. setItems swaps the backing list and asks the list to redraw.
 */
package com.draneza.eronghui.products.sxb_activity;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.draneza.commons.util.AmountFormatter;
import com.draneza.eronghui.R;
import com.draneza.eronghui.products.utils.Dictionary;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.List;
import java.util.Map;

public class PositionAdapter extends BaseAdapter {
	/**
	 * Backing rows, held by reference. Each map is read by the keys ccygrp, ordertype, bsflag,
	 * amt, pltype, realrate, mrkrat, bal, seqno and realtime.
	 */
	private List<Map<String, Object>> items;
	private Context context;
	/**
	 * Compared with each row's ccygrp to choose that row's background.
	 */
	private String selectedCcygrp;
	
	/**
	 * Replaces the list reference, and notifyDataSetChanged makes the list view query getCount and
	 * getView again for the new rows.
	 */
	public void setItems(List<Map<String, Object>> items) {
		this.items = items;
		this.notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the index, so ids shift when setItems brings in a different list.
		return position;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh = null;
		// Lookups happen once per inflated row; recycled rows read the holder back from the tag,
		// so the setTag call below is what lets reuse work.
		if(null == convertView){
			vh = new ViewHolder(this);
			convertView = View.inflate(context, R.layout.p_sxb_uncoveredposition_list_item, null);
			vh.ccygrpText = (TextView)convertView.findViewById(R.id.p_sxb_uncoveredposition_ccygrp);
			vh.orderTypeText = (TextView)convertView.findViewById(R.id.p_sxb_uncoveredposition_ordertype);
			vh.bsFlagText = (TextView)convertView.findViewById(R.id.p_sxb_uncoveredposition_bsflag);
			vh.amountText = (TextView)convertView.findViewById(R.id.p_sxb_uncoveredposition_amt);
			vh.plTypeText = (TextView)convertView.findViewById(R.id.p_sxb_uncoveredposition_pltype);
			vh.realRateText = (TextView)convertView.findViewById(R.id.p_sxb_uncoveredposition_realrate);
			vh.balanceText = (TextView)convertView.findViewById(R.id.p_sxb_uncoveredposition_bal);
			vh.seqNoText = (TextView)convertView.findViewById(R.id.p_sxb_uncoveredposition_seqno);
			vh.realTimeText = (TextView)convertView.findViewById(R.id.p_sxb_uncoveredposition_realtime);
			vh.marketRateText = (TextView)convertView.findViewById(R.id.p_sxb_uncoveredposition_mrkrat);
			convertView.setTag(vh);
		}else{
			vh = (ViewHolder)convertView.getTag();
		}
		Map<String, Object> item = items.get(position);
		String pltype = (String) item.get("pltype");
		// Both branches set a background because a recycled row still carries the background of
		// the record it showed before. A row with no ccygrp counts as not selected.
		if(selectedCcygrp.equals((String) item.get("ccygrp"))) {
			convertView.setBackgroundResource(R.drawable.bg_sxb_porder_cl_selected);
		}else {
			convertView.setBackgroundResource(R.drawable.bg_sxb_porder_cl_default);
		}
		
		final String buy = (String) item.get("ccygrp");
		// ccygrp is split after its third character, e.g. "USDJPY" gives "USD" and "JPY". Each
		// part goes through Dictionary.toSXB_CurrencyName, and the two results are joined with
		// "/".
		final String fs = buy.substring(0,3);
		final String bs = buy.substring(3);
		final String fsSTR = Dictionary.toSXB_CurrencyName(fs);
		final String bsSTR = Dictionary.toSXB_CurrencyName(bs);
		vh.ccygrpText.setText(new StringBuilder(String.valueOf(fsSTR)).append("/").append(bsSTR).toString());
		
		// Seven known order-type codes get their own label. Any other value, including a missing
		// one, falls through to the last label.
		if("LI".equals((String) item.get("ordertype"))) {
			vh.orderTypeText.setText("限价即时");
		}else if("MI".equals((String) item.get("ordertype"))) {
			vh.orderTypeText.setText("市价即时");
		}else if("PO".equals((String) item.get("ordertype"))) {
			vh.orderTypeText.setText("获利挂单");
		}else if("SO".equals((String) item.get("ordertype"))) {
			vh.orderTypeText.setText("止损挂单");
		}else if("OO".equals((String) item.get("ordertype"))) {
			vh.orderTypeText.setText("二选一挂单");
		}else if("IO".equals((String) item.get("ordertype"))) {
			vh.orderTypeText.setText("条件挂单");
		}else if("FO".equals((String) item.get("ordertype"))) {
			vh.orderTypeText.setText("追击止损挂单");
		}else {
			vh.orderTypeText.setText("连环挂单");
		}
		
		
		// Only "B" shows as buy; every other value, missing included, shows as sell.
		if("B".equals((String) item.get("bsflag"))) {
			vh.bsFlagText.setText("买入");
		}else{
			vh.bsFlagText.setText("卖出");
		}
		// Amount and balance use two decimals with thousands grouping; the real rate uses four
		// decimals without grouping, and the market rate uses four decimals with grouping.
		vh.amountText.setText(AmountFormatter.formatWithDecimalPoint((String) item.get("amt"), 11, new DecimalFormat("#,###,###,##0.00")));
		// Only "P" shows as the profit label; any other value shows the stop-loss label.
		if("P".equals(pltype)){
			vh.plTypeText.setText("获利");
		}else {
			vh.plTypeText.setText("止损");
		}
		vh.realRateText.setText(AmountFormatter.formatWithDecimalPoint((String) item.get("realrate"), 5, new DecimalFormat("#####0.0000")));
		vh.marketRateText.setText(AmountFormatter.formatWithDecimalPoint((String) item.get("mrkrat"), 5, new DecimalFormat("#,###,###,##0.0000")));
		vh.balanceText.setText(AmountFormatter.formatWithDecimalPoint((String) item.get("bal"), 11, new DecimalFormat("#,###,###,##0.00")));
		vh.seqNoText.setText((String) item.get("seqno"));
		// On an exception the stack trace is printed and the time view keeps whatever text it had,
		// which may come from a recycled row.
		try {
			vh.realTimeText.setText(formatTime(item,(String) item.get("realtime")));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return convertView;
	}

	/**
	 * items, context and selectedCcygrp are all used by getView, so none of them may be null by
	 * the time the list draws.
	 */
	public PositionAdapter(List<Map<String, Object>> items, Context context, String selectedCcygrp) {
		super();
		this.items = items;
		this.context = context;
		this.selectedCcygrp = selectedCcygrp;
	}
	
	// yyMMddHHmmss... -> 20yy-MM-dd HH:mm:ss...
	private String formatTime(Map item, String timeStr) throws ParseException {
		// A null or empty time gives an empty label. Otherwise the string needs at least 10
		// characters: year, month, day, hour and minute are two digits each, and everything from
		// index 10 on is appended unchanged as the seconds part.
		if(TextUtils.isEmpty(timeStr)) {
			return "";
		}
		StringBuilder timeBuffer = new StringBuilder("20");
		timeBuffer.append(timeStr.substring(0, 2)).append("-");
		timeBuffer.append(timeStr.substring(2, 4)).append("-");
		timeBuffer.append(timeStr.substring(4, 6)).append(" ");
		timeBuffer.append(timeStr.substring(6, 8)).append(":");
		timeBuffer.append(timeStr.substring(8, 10)).append(":");
		timeBuffer.append(timeStr.substring(10));
		return String.valueOf(timeBuffer);
	}
}
