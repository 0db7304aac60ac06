/*
 * Lists card numbers, labelling each one by the length of the number. Each recycled row carries a
 * CardListHolder in its tag so the three text views are found once, and setItems swaps the list
 * and redraws.
 */
package com.draneza.eronghui.personal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.draneza.eronghui.R;

import java.util.List;
import java.util.Map;

/**
 * 卡号显示适配器
 * 
 */
public class CardListAdapter extends BaseAdapter {
	/** 上下文 */
	private Context context;
	/** 列表中要显示的数据 */
	private List<Map<String, String>> items;

	/**
	 * Keeps the caller's list itself, so edits to it appear only after a redraw is triggered.
	 */
	public CardListAdapter(List<Map<String, String>> items, Context context) {
		this.items = items;
		this.context = context;
	}

	public void setItems(List<Map<String, String>> items) {
		this.items = items;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return this.items.size();
	}

	@Override
	public Object getItem(int position) {
		return this.items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final CardListHolder holder;
		
		if (convertView == null) {
			holder = new CardListHolder(this);
			// Inflated with no parent, so the item layout's own root layout parameters are not
			// applied against the list.
			convertView = LayoutInflater.from(this.context).inflate(R.layout.item_connect_card, null);

			holder.numberText = (TextView) convertView.findViewById(R.id.number);
			holder.typeText = (TextView) convertView.findViewById(R.id.type);
			holder.extraText = (TextView) convertView.findViewById(R.id.right_text);
			convertView.setTag(holder);
		} else {
			holder = (CardListHolder) convertView.getTag();
		}

		// 卡号长度超过18位视为借记卡
		String accno = items.get(position).get("accno");
		// A 19-character number is labelled "借记卡", while exactly 18 or fewer characters gives
		// "信用卡"; a null accno throws NullPointerException.
		if (accno.length() > 18) {
			holder.typeText.setText("借记卡");
		} else {
			holder.typeText.setText("信用卡");
		}
			
		holder.numberText.setText(accno);

		return convertView;
	}
}
