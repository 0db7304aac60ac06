/*
 * Binds product maps to rows showing name, expected yield and a multiplier labelled 倍, each row
 * with an action button. Every bind attaches a new ProductActionClickListener that opens a login
 * or web page depending on login state, whatever the row. Exceptions during binding are caught and
 * ignored, so a bad value leaves the row partly bound.
 */
package com.draneza.eronghui.activity.pager;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.draneza.eronghui.R;

import java.util.List;
import java.util.Map;

public class ProductActionAdapter extends BaseAdapter {
	private List<Map<String, Object>> items;
	/**
	 * Left package-visible; ProductActionClickListener reads it, casts it to BaseActivity and
	 * starts activities from it, so it must be a BaseActivity instance.
	 */
	Context context;
	
	public ProductActionAdapter(Context context, List<Map<String, Object>> items) {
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
		
		ProductActionViewHolder viewHolder;
		try {
			if(convertView == null){
				viewHolder = new ProductActionViewHolder();
				convertView = View.inflate(context, R.layout.product_chart_listview_product_layout, null);
				viewHolder.nameView = (TextView)convertView.findViewById(R.id.product_chart_product_item_name);
				viewHolder.yieldView = (TextView)convertView.findViewById(R.id.product_chart_product_item_yield);
				viewHolder.diverView = (TextView)convertView.findViewById(R.id.product_chart_product_item_diver);
				viewHolder.actionButton = (Button)convertView.findViewById(R.id.product_chart_product_item_action);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ProductActionViewHolder) convertView.getTag();
			}
			
			viewHolder.nameView.setText((String)items.get(position).get("proName"));
			viewHolder.yieldView.setText((String)items.get(position).get("yieldExpected"));
			
			// A missing diver shows "- 倍"; a present value must be a String, so "2.5" becomes "2.5
			// 倍".
			if (items.get(position).get("diver") != null) {
				viewHolder.diverView.setText((String)items.get(position).get("diver")+" 倍");
			} else {
				viewHolder.diverView.setText("- 倍");
			}
			
			viewHolder.actionButton.setOnClickListener(new ProductActionClickListener(this));
		}catch (Exception e) {
		}
		return convertView;
		
		
		
	}
	
}
