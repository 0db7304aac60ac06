/*
 * Shows product maps as rows of five text fields, read by the keys riskchnnm, quotaprem, rightage,
 * deadline and insuamount. getView caches the row's TextViews in a ProductViewHolder and fills all
 * five each time a row is bound. setProducts swaps the list and redraws.
 */
package com.draneza.eronghui.insurance.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.draneza.eronghui.R;

import java.util.List;
import java.util.Map;

public class ProductListAdapter extends BaseAdapter {
	/**
	 * Held by reference, so a null list makes getCount throw.
	 */
	private List<Map<String,Object>> products;
	private Context context;
	public ProductListAdapter(List<Map<String,Object>> products,Context context) {
		super();
		this.products=products;
		this.context=context;
	}
	/**
	 * Replaces the list without copying it; notifyDataSetChanged makes the list view re-query the
	 * count and rebind the visible rows.
	 */
	public void setProducts(List<Map<String,Object>> products) {
		this.products = products;
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return products.size();
	}

	@Override
	public Object getItem(int position) {
		return products.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ProductViewHolder holder=null;
		if(convertView==null){
			holder=new ProductViewHolder();
			convertView=View.inflate(context, R.layout.item_insurance_product, null);
			holder.riskNameText=(TextView) convertView.findViewById(R.id.tv_riskName);
			holder.premiumText=(TextView) convertView.findViewById(R.id.tv_premium);
			holder.rightAgeText=(TextView) convertView.findViewById(R.id.tv_rightAge);
			holder.deadlineText=(TextView) convertView.findViewById(R.id.tv_deadline);
			holder.insuredAmountText=(TextView) convertView.findViewById(R.id.tv_insuredAmount);
			convertView.setTag(holder);
		}else{
			holder=(ProductViewHolder) convertView.getTag();
		}
		Map<String,Object>productMap=products.get(position);
		// Each value is cast to String, so the maps must hold Strings or null under these keys.
		// All fields are set on every bind, so recycled rows show no stale text.
		holder.riskNameText.setText((String)productMap.get("riskchnnm"));
		holder.premiumText.setText((String)productMap.get("quotaprem"));
		holder.rightAgeText.setText((String)productMap.get("rightage"));
		holder.deadlineText.setText((String)productMap.get("deadline"));
		holder.insuredAmountText.setText((String)productMap.get("insuamount"));
		return convertView;
	}

}
