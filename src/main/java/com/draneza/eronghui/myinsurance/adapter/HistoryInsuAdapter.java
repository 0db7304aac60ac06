/*
 * Binds historical policy records to rows of layout_list_history_insu; each record is a map of
 * string fields from the server. getView uses the view-holder pattern: it inflates a row and looks
 * up its TextViews only once, caches them in a HistoryViewHolder through setTag, and reuses them
 * when the ListView hands back a recycled view. setItems swaps the backing list and asks the list
 * to redraw.
 */
package com.draneza.eronghui.myinsurance.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.draneza.commons.util.AmountFormatter;
import com.draneza.commons.util.DateUtil;
import com.draneza.eronghui.R;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Map;

public class HistoryInsuAdapter extends BaseAdapter{
	
	public HistoryInsuAdapter(List<Map<String, Object>> items, Context context) {
		this.items = items;
		this.context = context;
	}
	
	private List<Map<String, Object>> items;
	private Context context;
	
	/**
	 * Stores the given list reference instead of copying it, so later changes to that list show up
	 * on the next redraw.
	 */
	public void setItems(List<Map<String, Object>> items) {
		this.items = items;
		this.notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return this.items.size();
	}
	@Override
	public Object getItem(int i) {
		
		return this.items.get(i);
	}
	@Override
	public long getItemId(int id) {
		
		// The row id is the position itself.
		return id;
	}
	@Override
	public View getView(int position, View view, ViewGroup arg2) {
		HistoryViewHolder holder = null;
		if (view == null) {
			holder = new HistoryViewHolder();
			view = View.inflate(context, R.layout.layout_list_history_insu, null);
			holder.policyNo =  (TextView) view.findViewById(R.id.policyno);
			holder.riskChannelName = (TextView) view.findViewById(R.id.riskchnnm);
			holder.riskCode = (TextView) view.findViewById(R.id.riskcode);
			holder.riskTypeName = (TextView) view.findViewById(R.id.risktypenm);
			holder.premium = (TextView) view.findViewById(R.id.riskprem);
			holder.tranTypeName = (TextView) view.findViewById(R.id.trantypenm);
			holder.tranDate = (TextView) view.findViewById(R.id.trandate);
			view.setTag(holder);
		} else {
			holder = (HistoryViewHolder) view.getTag();
		}
		// Each value is cast to String, so a non-string value under any key throws
		// ClassCastException.
		Map<String ,Object> item = items.get(position);
		
		holder.policyNo.setText((String)item.get("policyno"));
		holder.riskChannelName.setText((String)item.get("riskchnnm"));
		holder.riskCode.setText((String)item.get("riskcode"));
		holder.riskTypeName.setText((String)item.get("risktypenm"));
		// AmountFormatter formats the premium with this pattern, which gives two decimals and
		// thousands grouping, and the yuan sign is put in front.
		holder.premium.setText("￥"+AmountFormatter.formatWithDecimalPoint((String)item.get("riskprem"),10,new DecimalFormat("#,###,###,##0.00")));
		holder.tranTypeName.setText((String)item.get("trantypenm"));
		// trandate arrives in compact yyyyMMdd form, is parsed to a Date, and is rendered by
		// DateUtil.formatChineseDate.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		try {
			String formattedTranDate = DateUtil.formatChineseDate(sdf.parse((String)item.get("trandate")));
			holder.tranDate.setText(formattedTranDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return view;
	}

}
