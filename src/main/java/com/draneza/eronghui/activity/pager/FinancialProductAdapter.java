/*
 * Binds financial-product maps to rows showing name, minimum purchase, risk, transferability,
 * expected yield, term, remaining amount and interest start date. A per-row flag stored in the map
 * under isVisible decides whether the row shows its buy button or its start date.
 * HideInfoClickListener and ShowInfoClickListener change that flag in place and call
 * notifyDataSetChanged, so the row is rebound showing the other view. Because the flag lives in
 * the data map and not in the view, it survives row recycling.
 */
package com.draneza.eronghui.activity.pager;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.draneza.commons.util.AmountFormatter;
import com.draneza.commons.util.DateUtil;
import com.draneza.eronghui.R;
import com.draneza.eronghui.products.utils.Dictionary;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.List;
import java.util.Map;

public class FinancialProductAdapter extends BaseAdapter {
	private List<Map<String, Object>> items;
	private Context context;
	
	public FinancialProductAdapter(Context context, List<Map<String, Object>> items) {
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
		FinancialProductViewHolder viewHolder;
		if(convertView == null){
			viewHolder = new FinancialProductViewHolder();
			convertView = View.inflate(context, R.layout.financial_report_listview_financial_layout, null);
			viewHolder.titleView = (TextView)convertView.findViewById(R.id.financial_report_financial_title);     // 产品名称
			viewHolder.priceView = (TextView)convertView.findViewById(R.id.financial_report_financial_price);    // 最低购买起点
			viewHolder.riskView = (TextView)convertView.findViewById(R.id.financial_report_financial_risk);         // 风险
			viewHolder.transferView = (TextView)convertView.findViewById(R.id.financial_report_financial_transfer); // 是否可转让
			viewHolder.yieldView   = (TextView)convertView.findViewById(R.id.financial_report_fun_updown);      // 产品收益
			viewHolder.expiresView   = (TextView)convertView.findViewById(R.id.financial_report_financial_expires);   // 产品期限
			viewHolder.residualView = (TextView)convertView.findViewById(R.id.financial_report_financial_residual);  // 剩余额度
			viewHolder.startDateView = (TextView)convertView.findViewById(R.id.financial_report_financial_startDate);  // 开始计息日
			viewHolder.buyButton = (Button)convertView.findViewById(R.id.financial_report_buy_button);
			
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (FinancialProductViewHolder) convertView.getTag();
		}
		// The row is cleared first so fields left unbound do not show the previous product.
		viewHolder.titleView.setText("");
		viewHolder.priceView.setText("");
		viewHolder.riskView.setText("");
		viewHolder.transferView.setText("");
		viewHolder.yieldView.setText("");
		viewHolder.expiresView.setText("");
		viewHolder.residualView.setText("");
		viewHolder.startDateView.setText("");
		// Old listeners are dropped so that a row whose bind fails below does not keep acting on
		// the previous product's map.
		viewHolder.buyButton.setOnClickListener(null);
		viewHolder.startDateView.setOnClickListener(null);
		try {
			if(items.size()>0||items!=null){
				viewHolder.titleView.setText(items.get(position).get("proName").toString());
				// The formatted amount is parsed as an int and divided by 10000 with integer
				// division, so "150000" shows 15万起购 and "15000" shows 1万起购; text that is not a
				// whole number throws and ends the bind through the outer catch.
				viewHolder.priceView.setText(Integer.parseInt(
						AmountFormatter.formatWithDecimalPoint((String)items.get(position).get("purchasePrice"),15, 
								new DecimalFormat("###")))/10000+"万起购");
				viewHolder.riskView.setText(Dictionary.code2ProRisk((String)items.get(position).get("riskLevel")));
				// The value is compared as an Object, so only the String values "1" and "0" match;
				// anything else hides the transfer label altogether.
				if("1".equals(items.get(position).get("canTransfer"))){
					viewHolder.transferView.setVisibility(View.VISIBLE);
					viewHolder.transferView.setText("可转让");
				}else if("0".equals(items.get(position).get("canTransfer"))){
					viewHolder.transferView.setVisibility(View.VISIBLE);
					viewHolder.transferView.setText("不可转让");
				}else{
					viewHolder.transferView.setVisibility(View.GONE);
				}
				// Concatenation turns missing values into the text null, so a row lacking expires
				// shows null天 instead of failing.
				viewHolder.yieldView.setText(items.get(position).get("yieldExpected")+"");
				viewHolder.expiresView.setText(items.get(position).get("expires")+"天");
				viewHolder.residualView.setText(items.get(position).get("residualAmount")+"万");
				// A date that fails to parse leaves the start-date text empty.
				try {
					viewHolder.startDateView.setText(DateUtil.normalizeDateString((String)items.get(position).get("instanceDate"))+"开始计息");
				} catch (ParseException e) {
					e.printStackTrace();
				}
				
			}
			// 点此购买的点击和隐藏的功能
			final Map<String, Object> item = items.get(position);
			// Only the string "0" hides the buy button; a missing key, as after
			// ShowInfoClickListener removes it, shows the button again.
			if("0".equals((String)item.get("isVisible"))) {
				viewHolder.buyButton.setVisibility(View.GONE);
				viewHolder.startDateView.setVisibility(View.VISIBLE);
			} else {
				viewHolder.buyButton.setVisibility(View.VISIBLE);
				viewHolder.startDateView.setVisibility(View.GONE);
			}
			viewHolder.buyButton.setOnClickListener( new HideInfoClickListener(this, item));
			viewHolder.startDateView.setOnClickListener(new ShowInfoClickListener(this, item));
		}catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}
	
}
