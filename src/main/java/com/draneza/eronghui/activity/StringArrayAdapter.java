/*
 * Shows a string array as a list of single-text rows, one per element, recycling row views through
 * a StringArrayViewHolder kept in the tag. setItems replaces the array and tells the list to
 * redraw.
 */
package com.draneza.eronghui.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.draneza.eronghui.R;

public class StringArrayAdapter extends BaseAdapter {
	private String[] items;
	private Context context;
	
	public StringArrayAdapter( String[]  items,  Context context) {
		super();
		this.items = items;
		this.context  = context;
	}
	
	public void setItems(String[] items) {
		this.items = items;
		notifyDataSetChanged();
	}
	
	public int getCount() {
		// The count is the array length, so the array must be non-null; an empty array gives an
		// empty list.
		return items.length;
	}

	public Object getItem(int position) {
		return items[position];
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		
	    StringArrayViewHolder viewHolder;
	
		if(convertView == null){
			viewHolder = new StringArrayViewHolder();
			convertView = View.inflate(context, R.layout.history_listview_layout, null);
			viewHolder.nameView = (TextView)convertView.findViewById(R.id.history_textView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (StringArrayViewHolder) convertView.getTag();
		}
	
		// Each bind overwrites the text, so a recycled row never shows its old string.
		viewHolder.nameView.setText(items[position]);
	
		return convertView;
	}
	
}
