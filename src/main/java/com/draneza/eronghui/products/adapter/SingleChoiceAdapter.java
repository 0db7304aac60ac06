/*
 * Backs a single-choice popup list with an array of labels and highlights the row whose position
 * equals selectedIndex. Callers pass both the labels and the chosen index through setItems, which
 * redraws the list so the highlight moves.
 */
package com.draneza.eronghui.products.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.draneza.eronghui.R;

/**
 * 单选弹出框数据适配器
 */
public class SingleChoiceAdapter extends BaseAdapter {
	private String[] items;
	private Context context;
	/**
	 * -1 matches no position, so no row is highlighted.
	 */
	private int selectedIndex = -1;

	
	public SingleChoiceAdapter(String[] items, int index, Context context) {
		this.selectedIndex = index;
		this.items = items;
		this.context = context;
	}

	public void setItems(String[] items, int index) {
		this.selectedIndex = index;
		this.items = items;
		this.notifyDataSetChanged();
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
		ItemHolder holder;
		if (convertView == null) {
			holder = new ItemHolder();
			convertView = View.inflate(context, R.layout.list_item_single_choice, null);
			holder.label = (TextView) convertView.findViewById(R.id.item_name);
			convertView.setTag(holder);
		} else {
			holder = (ItemHolder) convertView.getTag();
		}

		// The background is set on both branches because a recycled view may still carry the
		// selected background from another row.
		if (selectedIndex == position) {
			convertView.setBackgroundResource(R.drawable.row_background_selected);
		} else {
			convertView.setBackgroundResource(R.drawable.row_background);
		}
		holder.label.setText(items[position]);
		return convertView;
	}

}
