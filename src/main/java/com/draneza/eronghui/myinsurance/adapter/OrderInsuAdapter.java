/*
 * Binds order records, which are maps of string fields, to layout_list_order_insu rows, reusing
 * views through an OrderInsuViewHolder as the other adapters do. Only the order date is
 * transformed; every other field is shown as received.
 */
package com.draneza.eronghui.myinsurance.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.draneza.commons.util.DateUtil;
import com.draneza.eronghui.R;

import java.util.List;
import java.util.Map;

public class OrderInsuAdapter extends BaseAdapter{
	
	public OrderInsuAdapter(List<Map<String, Object>> items, Context context) {
		this.items = items;
		this.context = context;
	}
	
	private List<Map<String, Object>> items;
	private Context context;
	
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
		
		return id;
	}
	@Override
	public View getView(int position, View view, ViewGroup arg2) {
		OrderInsuViewHolder holder = null;
		if (view == null) {
			holder = new OrderInsuViewHolder();
			view = View.inflate(context, R.layout.layout_list_order_insu, null);
			holder.riskChannelName = (TextView) view.findViewById(R.id.riskchnnm);
			holder.insurCode = (TextView) view.findViewById(R.id.riskcode);
			holder.riskTypeName = (TextView) view.findViewById(R.id.risktypenm);
			holder.quotaPremium = (TextView) view.findViewById(R.id.quotaprem);
			holder.orderDate = (TextView) view.findViewById(R.id.orderDate);
			view.setTag(holder);
		} else {
			holder = (OrderInsuViewHolder) view.getTag();
		}
		Map<String ,Object> item = items.get(position);
		
		holder.riskChannelName.setText((String)item.get("riskchnnm"));
		// The TextView found by R.id.riskcode shows the value stored under the key insurscode.
		holder.insurCode.setText((String)item.get("insurscode"));
		holder.riskTypeName.setText((String)item.get("risktypenm"));
		// quotaprem is shown as received, without the amount formatting that HistoryInsuAdapter
		// applies to premiums.
		holder.quotaPremium.setText((String)item.get("quotaprem"));
		// DateUtil.formatCompactDate converts orderDate into the year-month-day pattern given
		// here.
		holder.orderDate.setText(DateUtil.formatCompactDate((String)item.get("orderDate"),"yyyy年MM月dd日"));
		return view;
	}

}
