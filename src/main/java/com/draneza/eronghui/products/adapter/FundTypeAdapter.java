/*
 * Renders fund types as a name over an introduction, one map per row. getView inflates the row
 * only when no recycled view is given and stores the two TextViews in a FundTypeHolder in the tag.
 * setItems swaps the list and calls notifyDataSetChanged, so the list asks again for the count and
 * views.
 */
package com.draneza.eronghui.products.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.draneza.eronghui.R;

import java.util.List;
import java.util.Map;

/**
 * 基金类型列表适配器
 *
 * Structure of the list-item (view holder is used for efficient rendering of list-view):
 *    |-------------------------------------|
 *    | nameTextView                        |
 *      introTextView                       |
 *    |-------------------------------------|
 *    Description:
 *    1. nameTextView: 基金类型名称 (break line)
 *    2. introTextView: 基金类型简介
 *
 */
public class FundTypeAdapter extends BaseAdapter {
	private Context context;
	
	/**
	 * Each map supplies "typeName" and "typeIntroduce" as strings; a value of another type fails
	 * the cast in getView.
	 */
	private List<Map<String,Object>> items;

	public FundTypeAdapter(List<Map<String,Object>> items,
                           Context context) {
		super();
		this.items = items;
		this.context = context;
	}

	public void setItems(List<Map<String,Object>> items) {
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
		// The position is the id, so ids are not stable across setItems.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FundTypeHolder holder;
		if (convertView == null) {
			holder = new FundTypeHolder(this);
			convertView = View.inflate(context, R.layout.list_item_fund_type, null);
			holder.nameText = (TextView) convertView.findViewById(R.id.fund_type_name);
			holder.introText = (TextView) convertView.findViewById(R.id.fund_type_desc);
			convertView.setTag(holder);
		} else {
			holder = (FundTypeHolder) convertView.getTag();
		}
		
		Map<String,Object> item = items.get(position);
		// Both values are shown unchanged, with no Dictionary lookup.
		holder.nameText.setText((String) item.get("typeName"));
		holder.introText.setText((String) item.get("typeIntroduce"));
		
		return convertView;
	}
}
