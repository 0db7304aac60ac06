/*
 * Shows an array of strings as a single-select list: the row at the stored selected index is
 * painted blue and every other row white. setItemsAndSelected replaces both the items and the
 * selection, then refreshes the list. getView reuses rows through a ChoiceHolder kept in the view
 * tag.
 */
package com.draneza.eronghui.products.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.draneza.eronghui.R;

public class ChoiceListAdapter extends BaseAdapter {

	private String[] items;
	/**
	 * A selectedIndex outside 0..length-1 leaves every row white, since no position matches it.
	 */
	private int selectedIndex = 0;
	private Context context;

	public ChoiceListAdapter(String[] items, int selectedIndex, Context context) {
		super();
		this.selectedIndex = selectedIndex;
		this.items = items;
		this.context = context;
	}
	
	public void setItemsAndSelected(String[] items, int selectedIndex) {
		this.items = items;
		this.selectedIndex = selectedIndex;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return items.length;
	}

	@Override
	public Object getItem(int position) {
		return items[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ChoiceHolder holder;
		if (convertView == null) {
			holder = new ChoiceHolder(this);
			convertView = View.inflate(context,
					R.layout.item_productlist_choice, null);
			holder.label = (TextView) convertView.findViewById(R.id.item_productlist_choice_textview);
			convertView.setTag(holder);
		} else {
			holder = (ChoiceHolder) convertView.getTag();
		}
		// The background is set on every bind, so a recycled row never keeps the highlight of an
		// earlier position.
		if (selectedIndex == position) {
			convertView.setBackgroundResource(R.color.title_bg_blue);
		} else {
			convertView.setBackgroundResource(R.color.white);
		}
		holder.label.setText(items[position]);
		
		return convertView;
	}

}
