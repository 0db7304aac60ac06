/*
 * Fills list rows with a currency label and a balance taken from each map's "cuu", "charcode" and
 * "bal" entries. Recycled rows keep a BalanceHolder in their tag so the text views are looked up
 * only once, and setItems replaces the list and redraws. Unlike the other balance adapters, the
 * balance is formatted as given, with no trailing sign character removed.
 */
package com.draneza.eronghui.personal.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.draneza.commons.util.AmountFormatter;
import com.draneza.eronghui.R;
import com.draneza.eronghui.products.utils.Dictionary;

import java.text.DecimalFormat;
import java.util.List;
import java.util.Map;

/**
 * 余额显示适配器
 * 
 */
public class BalanceAdapter extends BaseAdapter {
	private Context context;
	/** 列表中要显示的数据 */
	private List<Map<String, Object>> items;

	public BalanceAdapter(List<Map<String, Object>> items, Context context) {
		this.items = items;
		this.context = context;
	}

	public void setItems(List<Map<String, Object>> items) {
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

		final BalanceHolder holder;

		// Only a new row is inflated and tagged; a recycled row gets its holder back from the tag.
		if (convertView == null) {
			holder = new BalanceHolder(this);
			convertView = View.inflate(context, R.layout.personal_center_jcjzh, null);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.amount = (TextView) convertView.findViewById(R.id.amount);
			convertView.setTag(holder);
		} else {
			holder = (BalanceHolder) convertView.getTag();
		}

		Map<String, Object> map = items.get(position);
		// Currency "001" always shows the fixed label "人民币"; any other code gets its looked-up
		// name plus "钞" when charcode is "1" and "汇" for every other value, null included.
		if (!"001".equals((String) map.get("cuu"))) {
			
			if ("1".equals((String) map.get("charcode"))) {
				holder.title.setText(Dictionary.toSXB_CurrencyName((String) map.get("cuu")) + "  " + "钞");	
			} else {
				holder.title.setText(Dictionary.toSXB_CurrencyName((String) map.get("cuu")) + "  " + "汇");
			}
			
		} else {
			holder.title.setText("人民币");
		}

		// "bal" goes to the formatter whole, with 11 and a two-decimal grouped pattern, e.g. a
		// value shown as "1,234.50".
		holder.amount.setText(AmountFormatter.formatWithDecimalPoint((String) items.get(position).get("bal"),
				11, new DecimalFormat("#,###,##0.00")));
		
		return convertView;
	}
}
