/*
 * Binds fund maps to rows showing the fund name, a signed change figure colored by its sign, a
 * fixed 最新净值 label and a four-decimal rate. The whole bind sits in one try block that catches and
 * ignores any exception, so a bad value leaves the row partly filled rather than failing the list.
 */
package com.draneza.eronghui.activity.pager;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.draneza.eronghui.R;

import java.text.DecimalFormat;
import java.util.List;
import java.util.Map;

public class FundAdapter extends BaseAdapter {
	private List<Map<String, Object>> items;
	
	private Context context;
	
	public FundAdapter(Context context, List<Map<String, Object>> items) {
		this.items = items;
		this.context = context;
	}
	
	public void setItems(List<Map<String, Object>> items) {
		this.items = items;
		notifyDataSetChanged();
	}
	
	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		FundViewHolder viewHolder;
		try {
			if(convertView == null){
				viewHolder = new FundViewHolder();
				convertView = View.inflate(context, R.layout.financial_report_listview_fund_layout, null);
				viewHolder.nameView = (TextView)convertView.findViewById(R.id.financial_report_fund_name);
				viewHolder.subtitleView = (TextView)convertView.findViewById(R.id.financial_report_fund_subtitle);
				viewHolder.upDownView = (TextView)convertView.findViewById(R.id.financial_report_fun_updown);
				viewHolder.netValueView = (TextView)convertView.findViewById(R.id.financial_report_fund_fundzyx);
				viewHolder.rateView = (TextView)convertView.findViewById(R.id.financial_report_fund_buyingrate);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (FundViewHolder) convertView.getTag();
			}
			
			viewHolder.nameView.setText((String)items.get(position).get("fundName"));
			
			String upDownDrawable = (String)items.get(position).get("upDownYield");
			// null, "-" or exactly "0.00%" give #5d5d5d; otherwise any minus sign gives #52D467,
			// and everything else gives #D70031.
			if (upDownDrawable == null || upDownDrawable.equals("-") || upDownDrawable.equals("0.00%")) {
				viewHolder.upDownView.setTextColor(Color.parseColor("#5d5d5d"));
			} else {
				if (upDownDrawable.contains("-")) {
					viewHolder.upDownView.setTextColor(Color.parseColor("#52D467"));
				} else {
					viewHolder.upDownView.setTextColor(Color.parseColor("#D70031"));
				}
				
			}
			
			viewHolder.upDownView.setText(upDownDrawable);
			viewHolder.netValueView.setText("最新净值");
			DecimalFormat df=new DecimalFormat("##0.0000");
			// Clearing first matters because the next line can throw; if buyingrate is missing or
			// not a number, the row shows an empty rate instead of the recycled row's old one.
			viewHolder.rateView.setText("");
			// The raw rate is divided by 10000 and printed with four decimals, so "12345" becomes
			// 1.2345 and "500" becomes 0.0500.
			viewHolder.rateView.setText(df.format(Double.parseDouble((String) items.get(position).get("buyingrate"))/10000));
		} catch (Exception e) {
		}
		return convertView;
	}
	
}
